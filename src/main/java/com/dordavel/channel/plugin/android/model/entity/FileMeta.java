package com.dordavel.channel.plugin.android.model.entity;

/**
 * What identifies an attached file.
 */
public interface FileMeta {
    String getId();
}
