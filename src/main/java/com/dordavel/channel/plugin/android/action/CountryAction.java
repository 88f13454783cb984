/*
 * Wraps the countries request so that on success the list is stored before the caller's subscriber
 * hears of it. An error is passed straight through and the store is left untouched. The returned
 * Subscription is the one from running the request.
 */
package com.dordavel.channel.plugin.android.action;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.store.CountryStore;
import com.dordavel.rx.Subscription;

import java.util.List;

/**
 * Loads the countries the server offers into CountryStore, then tells the subscriber.
 */
public class CountryAction {

    public static Subscription fetchCountries(RestSubscriber<List<Country>> subscriber) {
        return Api.getCountries().run(new RestSubscriber<List<Country>>() {
            @Override
            public void onSuccess(@NonNull List<Country> countries) {
                // The store is set first, so the subscriber can read the new list from
                // CountryStore.
                CountryStore.get().countries.set(countries);
                subscriber.onSuccess(countries);
            }

            @Override
            public void onError(Throwable throwable) {
                subscriber.onError(throwable);
            }
        });
    }
}
