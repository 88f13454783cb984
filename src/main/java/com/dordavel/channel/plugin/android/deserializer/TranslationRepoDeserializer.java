/*
 * Binds a translation reply to a TranslationRepo through the inherited gson, then runs
 * MessageParserUtils over its blocks so each block's transient display fields are filled before
 * the repo is returned.
 */
package com.dordavel.channel.plugin.android.deserializer;

import com.dordavel.channel.plugin.android.model.repo.TranslationRepo;

import io.channel.com.google.gson.JsonDeserializationContext;
import io.channel.com.google.gson.JsonElement;
import io.channel.com.google.gson.JsonParseException;
import io.channel.plugin.android.util.MessageParserUtils;

import java.lang.reflect.Type;

/**
 * Reads a translation and formats its blocks the way message blocks are.
 */
public class TranslationRepoDeserializer extends AbsMessageDeserializer<TranslationRepo> {

    @Override
    public TranslationRepo deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) throws JsonParseException {
        TranslationRepo repo = gson.fromJson(json, typeOfT);
        // A null repo or a reply without blocks is returned unchanged, with no parsing.
        if (repo != null && repo.getBlocks() != null) {
            MessageParserUtils.parseBlocks(repo.getBlocks());
        }
        return repo;
    }
}
