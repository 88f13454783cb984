package com.dordavel.channel.plugin.android.global;

import android.content.Context;
import android.net.Uri;

import d0.c_2;

import java.io.File;

public class ChannelFileProvider extends c_2 {
    public static Uri getUriForFile(final Context context, final File file) {
        // Authority is the app package plus ".ch_file_provider", for example
        // "com.example.app.ch_file_provider".
        return c_2.getUriForFile(context, String.format("%s.ch_file_provider", context.getPackageName()), file);
    }
}
