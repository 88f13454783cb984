package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * A country of the calling-code list; code is the ISO code (e.g. "KR"), callingCode the digits.
 */
public class Country {
    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("callingCode")
    private String callingCode;

    @SerializedName("flagImageUrl")
    private String flagImageUrl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }
}
