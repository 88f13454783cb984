/*
 * Writes text to a file as zlib-deflated UTF-8 bytes, replacing what the file held.
 */
package io.repro.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

public final class Compressor {
    private Compressor() {
    }

    /**
     * Writes the UTF-8 text zlib-deflated into the file.
     */
    public static boolean deflate(String text, File file) throws IOException {
        try (OutputStream out = new DeflaterOutputStream(new FileOutputStream(file))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Success always returns true; a failed write throws instead, with the stream already
        // closed.
        return true;
    }
}
