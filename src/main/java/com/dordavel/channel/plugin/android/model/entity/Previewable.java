package com.dordavel.channel.plugin.android.model.entity;

/**
 * Media a popup can preview: a file or a web page.
 */
public interface Previewable {
}
