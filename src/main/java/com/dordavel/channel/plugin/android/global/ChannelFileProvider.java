/*
 * Builds content URIs for app files through an authority formed from the host app's package name
 * plus a fixed suffix.
 */
package com.dordavel.channel.plugin.android.global;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ChannelFileProvider extends FileProvider {
    public static Uri getUriForFile(final Context context, final File file) {
        return FileProvider.getUriForFile(context, String.format("%s.ch_file_provider", context.getPackageName()), file);
    }
}
