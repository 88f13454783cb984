/*
 * Lists the input kinds a form field can have, each read by Gson from the JSON string given in its
 * SerializedName. UNKNOWN carries the DefaultEnumValue marker from the project's deserializer
 * package.
 */
package io.channel.plugin.android.model.enumerate;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.deserializer.DefaultEnumValue;

public enum FormInputType {
    @SerializedName("text") TEXT,
    @SerializedName("number") NUMBER,
    @SerializedName("bool") BOOL,
    @SerializedName("date") DATE,
    @SerializedName("datetime") DATETIME,
    @SerializedName("radio") RADIO,
    @SerializedName("singleSelect") SINGLE_SELECT,
    @SerializedName("checkbox") CHECKBOX,
    @SerializedName("multiSelect") MULTI_SELECT,
    @DefaultEnumValue @SerializedName("unknown") UNKNOWN,
}
