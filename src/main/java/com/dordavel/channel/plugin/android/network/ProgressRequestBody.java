/*
 * Streams the content behind a Uri into an OkHttp request body and reports upload progress as a
 * percentage. The constructor derives the media type from the name's extension and captures the
 * app's ContentResolver. writeTo later opens the Uri through that resolver, copies it into the
 * sink in 2048-byte chunks, and passes each new percentage to progressAction, measured against the
 * caller-supplied size rather than the stream's real length.
 */
package com.dordavel.channel.plugin.android.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.util.io.FilenameUtils;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.RequestBody;
import com.dordavel.okio.BufferedSink;
import com.dordavel.rx.functions.Action1;

import java.io.IOException;
import java.io.InputStream;

public class ProgressRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private String name;
    private long size;
    private Uri uri;
    private ContentResolver contentResolver;
    private MediaType mediaType;
    @NonNull
    private Action1<Integer> progressAction;

    public ProgressRequestBody(final Uri uri, final String name, final long size, @NonNull Action1<Integer> progressAction) {
        this.uri = uri;
        this.name = name;
        this.size = size;

        // Each step can yield null (no name, no extension, no MIME type known to MimeTypeMap), and
        // any null falls through to application/octet-stream.
        this.mediaType = Optional.ofNullable(name)
                .map(FilenameUtils::getExtension)
                .map(extension -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
                .map(MediaType::parse)
                .orElse(MediaType.parse("application/octet-stream"));

        // Null when ChannelIO has no app context; writeTo then writes nothing.
        this.contentResolver = Optional.ofNullable(ChannelIO.getAppContext())
                .map(Context::getContentResolver)
                .orElse(null);

        this.progressAction = progressAction;
    }

    @Override
    public long contentLength() {
        // Returning -1 tells OkHttp the length is unknown, so the body is sent without a fixed
        // Content-Length taken from size.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return this.mediaType;
    }

    @NonNull
    public String getName() {
        // Falls back to "file" when no name was given, so callers always get a non-null part name.
        return Optional.ofNullable(this.name)
            .orElse("file");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileExpected = this.size;
        int progress;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        // Without a resolver the body is left empty and progressAction is never called.
        if (null == contentResolver) {
            return;
        }

        try (InputStream fileStream = contentResolver.openInputStream(uri)) {
            long read = 0;
            // The first chunk is read before the loop, and each later read happens before the
            // report, so the loop ends as soon as a read returns -1.
            int bufferLength = fileStream.read(buffer);

            int lastProgress = -1;
            while (bufferLength != -1) {
                read += bufferLength;
                sink.write(buffer, 0, bufferLength);
                bufferLength = fileStream.read(buffer);

                // Example: size 5000 after 2048 bytes gives 204800 / 5000 = 40. Math.max(1, ...)
                // avoids dividing by zero when size is 0 or negative, and the clamp below caps the
                // result, e.g. size 0 after 2048 bytes gives 100.
                progress = (int) ((read * 100) / Math.max(1, fileExpected));
                progress = Math.min(progress, 100);

                // report only when the percentage changes, but always report completion
                if (progress == lastProgress && progress != 100) {
                    continue;
                }

                progressAction.call(progress);
                lastProgress = progress;
            }
        }
    }

}
