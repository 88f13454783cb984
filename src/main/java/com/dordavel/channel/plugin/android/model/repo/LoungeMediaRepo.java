/*
 * Gson holder for the lounge media list; it writes nothing into the stores.
 */
package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.entity.LoungeMedia;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel's lounge media, each read by LoungeMediaDeserializer.
 */
public class LoungeMediaRepo {
    /**
     * The elements are typed by an interface, so Gson needs a registered deserializer to build
     * them.
     */
    @SerializedName("loungeMedia")
    private List<LoungeMedia> loungeMedia;

    public List<LoungeMedia> getLoungeMedia() {
        return loungeMedia;
    }
}
