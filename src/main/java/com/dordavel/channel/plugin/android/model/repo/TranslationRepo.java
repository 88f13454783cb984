package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Block;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A message's blocks translated into the asked language.
 */
public class TranslationRepo {
    @SerializedName("blocks")
    private List<Block> blocks;

    public List<Block> getBlocks() {
        return blocks;
    }
}
