/*
 * File helpers: opening a content URI in a viewer app, picking a MIME type from a filename, and
 * creating or deleting files with a boolean result.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dordavel.channel.plugin.android.util.io.FilenameUtils;

import java.io.File;

public class FileUtils {

    /**
     * Opens the file in an app that views its type; throws when no app can.
     */
    public static void openFile(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type comes from the content resolver and may be null for URIs it does not know.
        intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
        // Grants the chosen viewer read access to the URI for this intent only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static String getMimeType(String filename) {
        // Lowercasing lets "PHOTO.JPG" match the map's lowercase entries. A name with no extension
        // looks up "" and gets the octet-stream fallback.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(filename).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    /**
     * True when the directory exists afterwards.
     */
    public static boolean createDirectory(File directory) {
        // Short-circuits: an existing directory returns true without calling mkdirs. A plain file
        // at that path makes mkdirs fail and gives false.
        return directory.isDirectory() || directory.mkdirs();
    }

    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }
}
