package com.dordavel.channel.plugin.android.model.etc;

import io.channel.plugin.android.model.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * The translation state of one message, kept by message id.
 */
public class TranslationInfo implements Entity {
    private final String id;

    public TranslationInfo(String id) {
        this.id = id;
    }

    @NotNull
    @Override
    public String getId() {
        return id;
    }
}
