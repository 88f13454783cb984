/*
 * Represents a local file, given by its Uri, name and size, that is being sent as a chat message,
 * with progress and an upload count set from outside. Its keys and type follow the inherited
 * sending state. While not failed it uses one fixed primary key and an empty secondary key, so
 * such items share both keys. After doFail it switches to the failed-file key and type and is told
 * apart by its request id.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.type.ContentType;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.global.Const;

public class SendFileItem extends SendItem {

    @NonNull
    private Uri uri;
    private String name;
    private long size;
    private int progress;
    private UploadCountProgress uploadCountProgress;

    public SendFileItem(String chatId, String page, int offset, @NonNull Uri uri, String name, long size) {
        // The offset is passed on as the shift added to the creation time, which also seeds the
        // request id.
        super(chatId, page, offset);

        this.uri = uri;
        this.name = name;
        this.size = size;
    }

    @Override
    public boolean shouldShowTempMessage() {
        return false;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.FILE;
    }

    public String getName() {
        return this.name;
    }

    /**
     * SendingState.FAIL sorts just before sending items
     */
    @Override
    public Long getPrimaryKey() {
        return state == SendingState.FAIL ? Const.FAILED_FILE_PRIMARY_KEY : Const.SENDING_FILE_PRIMARY_KEY;
    }

    @Override
    public String getSecondaryKey() {
        // Several failed uploads would otherwise collide on the shared failed key, so only they
        // expose the request id.
        return state == SendingState.FAIL ? requestId : "";
    }

    public long getSize() {
        return this.size;
    }

    @Override
    public MessageType getType() {
        return state == SendingState.FAIL ? MessageType.FAILED_FILE : MessageType.SENDING_FILE;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public UploadCountProgress getUploadCountProgress() {
        return uploadCountProgress;
    }

    public void setUploadCountProgress(UploadCountProgress uploadCountProgress) {
        this.uploadCountProgress = uploadCountProgress;
    }

}
