package io.channel.plugin.android.open.model;

/**
 * The messenger's theme: always light, always dark, or following the system.
 */
public enum Appearance {
    LIGHT, DARK, SYSTEM
}
