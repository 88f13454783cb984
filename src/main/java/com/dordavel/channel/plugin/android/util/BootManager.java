/*
 * Supports plugin boot. It sends the boot request built from the config and the stored veil id,
 * checks the plugin and package responses, and maps network errors to BootStatus values. Every
 * failure path reports through the callback when one is given, and each check returns false after
 * reporting so the caller can stop.
 */
package com.dordavel.channel.plugin.android.util;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.repo.PackageRepo;
import com.dordavel.channel.plugin.android.model.repo.PluginRepo;
import com.dordavel.channel.plugin.android.network.HttpStatus;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.rx.Observable;

public class BootManager {
    /**
     * The veil id is read from preferences at call time, using the application context.
     */
    public static Observable<PluginRepo> bootPlugin(final BootConfig config) {
        return Api.getSimpleApi().boot(
            config.getLanguage(),
            config.getPluginKey(),
            config.getMemberId(),
            config.getMemberHash(),
            config.getUnsubscribeEmail(),
            config.getUnsubscribeTexting(),
            config.getProfile(),
            PrefSupervisor.getVeilId(ChannelIO.getAppContext())
        );
    }

    public static boolean isValidPlugin(final PluginRepo repo, final BootCallback callback) {
        // A null or invalid repo is reported as UNKNOWN_ERROR; the log line is written only when a
        // callback exists.
        if (repo == null || !repo.isValid()) {
            if (callback != null) {
                L.d("Boot error: plugin is not valid");
                callback.onComplete(BootStatus.UNKNOWN_ERROR, null);
            }
            return false;
        }

        return true;
    }

    public static boolean isValidVersion(final PackageRepo repo, final BootCallback callback) {
        // Unlike isValidPlugin, this failure is logged even without a callback.
        if (repo == null) {
            L.d("Boot error: package info is not valid");
            if (callback != null) {
                callback.onComplete(BootStatus.UNKNOWN_ERROR, null);
            }

            return false;
        }

        // A package that needs an upgrade is reported as NOT_AVAILABLE_VERSION rather than a
        // generic error.
        if (repo.isNeedToUpgrade()) {
            L.d(String.format("Boot error: need to upgrade. current version: %s", "11.4.0"));
            if (callback != null) {
                callback.onComplete(BootStatus.NOT_AVAILABLE_VERSION, null);
            }

            return false;
        }

        return true;
    }

    /**
     * Without a callback nothing is reported or logged. The branch order matters because 402 is
     * also a 4xx status. A 402 gives REQUIRE_PAYMENT, a 404 gives ACCESS_DENIED, and a 503 gives
     * SERVICE_UNDER_CONSTRUCTION. A timeout with no such status gives NETWORK_TIMEOUT, and a null
     * error gives UNKNOWN_ERROR.
     */
    public static void sendNetworkError(final BootCallback callback, final RetrofitException error) {
        if (callback != null) {
            String errorMessage;
            if (error == null) {
                errorMessage = "Unknown error";
                callback.onComplete(BootStatus.UNKNOWN_ERROR, null);
            } else {
                errorMessage = error.getMessage();
                if (error.getHttpStatus() == HttpStatus.PAYMENT_REQUIRED) {
                    callback.onComplete(BootStatus.REQUIRE_PAYMENT, null);
                } else if (error.is4xxClientError()) {
                    callback.onComplete(BootStatus.ACCESS_DENIED, null);
                } else if (error.is5xxServerError()) {
                    callback.onComplete(BootStatus.SERVICE_UNDER_CONSTRUCTION, null);
                } else if (error.isConnectionTimeOutError()) {
                    callback.onComplete(BootStatus.NETWORK_TIMEOUT, null);
                } else {
                    callback.onComplete(BootStatus.UNKNOWN_ERROR, null);
                }
            }

            L.d(String.format("Boot error: %s", errorMessage));
        }
    }
}
