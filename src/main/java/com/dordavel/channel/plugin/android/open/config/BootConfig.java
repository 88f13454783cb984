/*
 * Holds the settings used to boot the plugin, built through chained setters that return this.
 * trackDefaultEvent starts true and hidePopup starts false. The object converts to and from JSON
 * through one static Gson. Its exclusion strategy keeps only @SerializedName fields, so language,
 * profile, appearance and the unsubscribe flags never appear in toJson output and are never filled
 * by fromJson.
 */
package com.dordavel.channel.plugin.android.open.config;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.open.model.Profile;
import com.dordavel.channel.plugin.android.open.option.ChannelButtonOption;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.util.DeviceUtils;
import com.dordavel.com.annimon.stream.Optional;

import io.channel.com.google.gson.ExclusionStrategy;
import io.channel.com.google.gson.FieldAttributes;
import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.GsonBuilder;
import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.open.model.Appearance;
import io.channel.plugin.android.open.option.BubbleOption;

public class BootConfig {

    @SerializedName("pluginKey")
    private String pluginKey;
    @SerializedName("memberId")
    private String memberId;
    @SerializedName("memberHash")
    private String memberHash;

    @SerializedName("trackDefaultEvent")
    private boolean trackDefaultEvent;
    @SerializedName("hidePopup")
    private boolean hidePopup;

    @SerializedName("channelButtonOption")
    private ChannelButtonOption channelButtonOption;

    @SerializedName("bubbleOption")
    private BubbleOption bubbleOption;

    private Language language;
    private Profile profile;
    private Appearance appearance;
    private Boolean unsubscribeEmail;
    private Boolean unsubscribeTexting;

    /**
     * The only place the non-false defaults are set; objects built by fromJson do not pass through
     * here.
     */
    public BootConfig(final String pluginKey) {
        this.pluginKey = pluginKey;
        this.trackDefaultEvent = true;
        this.hidePopup = false;
    }

    public static BootConfig create(final String pluginKey) {
        return new BootConfig(pluginKey);
    }

    /**
     * Returns null for null or unparsable JSON. Gson builds the object without calling the
     * constructor, so a key missing from the JSON leaves its field at the Java default (false or
     * null).
     */
    public static BootConfig fromJson(final String json) {
        if (json == null) {
            return null;
        }

        try {
            return gson.fromJson(json, BootConfig.class);
        } catch (final Exception ignored) {
            return null;
        }
    }

    public final Appearance getAppearance() {
        return this.appearance;
    }

    public BubbleOption getBubbleOption() {
        return this.bubbleOption;
    }

    public ChannelButtonOption getChannelButtonOption() {
        return this.channelButtonOption;
    }

    @NonNull
    public String getLanguage() {
        // Falls back to the device language, so the result is never null even when no Language was
        // set.
        if (this.language != null) {
            return this.language.toString();
        }
        return DeviceUtils.getDeviceLanguage();
    }

    public String getMemberHash() {
        return memberHash;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    /**
     * Serialized through Profile.toJson when a profile is set, otherwise null.
     */
    public String getProfile() {
        return Optional.ofNullable(this.profile)
                .map(Profile::toJson)
                .orElse(null);
    }

    public Boolean getUnsubscribeEmail() {
        return unsubscribeEmail;
    }

    public Boolean getUnsubscribeTexting() {
        return unsubscribeTexting;
    }

    public boolean isHidePopup() {
        return hidePopup;
    }

    public boolean isTrackDefaultEvent() {
        return trackDefaultEvent;
    }

    public final BootConfig setAppearance(@NonNull final Appearance appearance) {
        this.appearance = appearance;
        return this;
    }

    public BootConfig setBubbleOption(final BubbleOption bubbleOption) {
        this.bubbleOption = bubbleOption;
        return this;
    }

    public BootConfig setChannelButtonOption(final ChannelButtonOption channelButtonOption) {
        this.channelButtonOption = channelButtonOption;
        return this;
    }

    /**
     * A null argument is ignored and keeps the current value; setters such as setLanguage instead
     * store null and clear the field.
     */
    public BootConfig setHidePopup(final Boolean hidePopup) {
        if (hidePopup != null) {
            this.hidePopup = hidePopup;
        }
        return this;
    }

    public BootConfig setLanguage(final Language language) {
        this.language = language;
        return this;
    }

    public BootConfig setMemberHash(final String memberHash) {
        this.memberHash = memberHash;
        return this;
    }

    public BootConfig setMemberId(final String memberId) {
        this.memberId = memberId;
        return this;
    }

    public BootConfig setProfile(final Profile profile) {
        this.profile = profile;
        return this;
    }

    /**
     * As with setHidePopup, null leaves the current value, initially true, unchanged.
     */
    public BootConfig setTrackDefaultEvent(final Boolean trackDefaultEvent) {
        if (trackDefaultEvent != null) {
            this.trackDefaultEvent = trackDefaultEvent;
        }
        return this;
    }

    public BootConfig setUnsubscribeEmail(final Boolean unsubscribeEmail) {
        this.unsubscribeEmail = unsubscribeEmail;
        return this;
    }

    public BootConfig setUnsubscribeTexting(final Boolean unsubscribeTexting) {
        this.unsubscribeTexting = unsubscribeTexting;
        return this;
    }

    /**
     * Returns null if Gson fails instead of throwing.
     */
    public String toJson() {
        try {
            return gson.toJson(this);
        } catch (final Exception ignored) {
            return null;
        }
    }

    // only fields marked with @SerializedName are serialized
    public static class GuestExclusionStrategy implements ExclusionStrategy {

        /**
         * Private, so the only instance is the one registered on the static Gson below.
         */
        private GuestExclusionStrategy() {
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            // Skips every field without @SerializedName, whatever its type or visibility.
            return fieldAttributes.getAnnotation(SerializedName.class) == null;
        }

    }

    /**
     * Declared last but initialized when the class is initialized, before any method that reads it
     * can run.
     */
    private static Gson gson = new GsonBuilder()
            .setExclusionStrategies(
                    new GuestExclusionStrategy()
            )
            .create();

}
