package io.channel.plugin.android.model.enumerate;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.deserializer.DefaultEnumValue;

/**
 * The kind of value a form input holds, by its JSON string; anything else reads as UNKNOWN.
 */
public enum DataType {
    @SerializedName("boolean") BOOLEAN,
    @SerializedName("datetime") DATETIME,
    @SerializedName("list") LIST,
    @DefaultEnumValue @SerializedName("unknown") UNKNOWN,
}
