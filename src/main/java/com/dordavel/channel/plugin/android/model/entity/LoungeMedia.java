package com.dordavel.channel.plugin.android.model.entity;

/**
 * Lounge media of any kind; the type ("instagram", ...) picks the model in LoungeMediaDeserializer.
 */
public interface LoungeMedia {
    String getType();
}
