/*
 * Splits paths as plain strings on '/' without touching the file system.
 */
package com.dordavel.channel.plugin.android.util.io;

/**
 * Parts of a file path ("/a/b/photo.jpg": full path "/a/b", base name "photo", extension "jpg").
 */
public class FilenameUtils {

    public static String getExtension(String filename) {
        if (filename == null) return null;
        int dot = filename.lastIndexOf('.');
        // The dot must come after the last slash: "a.b/c" gives "" because its dot is in a
        // directory name, and "photo.tar.gz" gives "gz".
        return dot > filename.lastIndexOf('/') ? filename.substring(dot + 1) : "";
    }

    public static String getBaseName(String filename) {
        if (filename == null) return null;
        String name = filename.substring(filename.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    public static String getFullPathNoEndSeparator(String filename) {
        if (filename == null) return null;
        int slash = filename.lastIndexOf('/');
        // Keeps the root: "/photo.jpg" gives "/", while "photo.jpg" with no slash gives "".
        return slash > 0 ? filename.substring(0, slash) : slash == 0 ? "/" : "";
    }
}
