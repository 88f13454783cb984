/*
 * Keeps, for each chat id, the items still being sent, and tells attached listeners as each one is
 * shown, updated, removed or replaced by the server's message. Each text goes out in its own
 * request. Files wait in fileQueue, and sendNextFile uploads one at a time, starting the next when
 * the current one succeeds, fails or is canceled. Entries in the static managers map are only ever
 * added, so a chat's unsent items last as long as the process does.
 */
package com.dordavel.channel.plugin.android.activity.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.dordavel.channel.plugin.android.activity.chat.listener.chatmanager.OnMessageSendStateChangeListener;
import com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem;
import com.dordavel.channel.plugin.android.activity.chat.model.UploadCountProgress;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.repo.MessageRepo;
import com.dordavel.channel.plugin.android.network.ProgressRequestBody;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.util.RequestUtils;
import com.dordavel.rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One manager per chat id. Texts are sent at once; files are uploaded one at a time, in order. A
 * failed item stays unsent (FAIL) until it is resent or removed; a sent one is replaced by the
 * server's message.
 */
public class ChatManager implements ChatManagerInterface {
    /**
     * All null chat ids share one entry.
     */
    private static final Map<String, ChatManager> managers = new HashMap<>();

    /**
     * Notified through copies of this list, so a listener may attach or detach during a callback.
     */
    private final List<OnMessageSendStateChangeListener> listeners = new ArrayList<>();
    /**
     * Every item shown as unsent, whatever its state. getUnsentItems hands out a copy.
     */
    private final List<SendItem> unsentItems = new ArrayList<>();
    private final List<SendFileItem> fileQueue = new ArrayList<>();
    /**
     * The file being uploaded, or null; at most one at a time.
     */
    private SendFileItem sendingFile;
    private Subscription fileSubscription;
    /**
     * Position of the current file in the run of uploads. It is reset only when the queue drains,
     * so files added mid-run continue the count.
     */
    private int uploadIndex;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ChatManagerInterface get(String chatId) {
        String key = chatId != null ? chatId : "";
        ChatManager manager = managers.get(key);
        if (manager == null) {
            manager = new ChatManager();
            managers.put(key, manager);
        }
        return manager;
    }

    @Override
    public void attachListener(OnMessageSendStateChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void detachListener(OnMessageSendStateChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<SendItem> getUnsentItems() {
        return new ArrayList<>(unsentItems);
    }

    @Override
    public void sendMessage(SendItem item) {
        if (item instanceof SendFileItem) {
            sendMessages(java.util.Collections.singletonList((SendFileItem) item));
            return;
        }
        // The row appears before the request is made, so the user sees it at once.
        upsert(item);
        SendTextItem textItem = (SendTextItem) item;
        Api.sendMessage(item.getChatId(), RequestUtils.form()
                .set(Const.FIELD_REQUEST_ID, item.getRequestId())
                .set(Const.FIELD_PAGE, item.getPage())
                .set(Const.FIELD_PLAIN_TEXT, textItem.getText())
                .create())
                .run(subscriber(item));
    }

    @Override
    public void sendMessages(List<SendFileItem> items) {
        for (SendFileItem item : items) {
            upsert(item);
            fileQueue.add(item);
        }
        // Does nothing while a file is uploading, so the new files wait their turn.
        sendNextFile();
    }

    @Override
    public void resend(SendItem item) {
        // The row is removed and the item renewed, then sent like a new item, which upserts it
        // again.
        remove(item);
        notifyRemove(item);
        item.renew();
        sendMessage(item);
    }

    @Override
    public void remove(SendItem item) {
        // Drops the item from both lists without telling listeners and without stopping an upload
        // already running.
        unsentItems.remove(item);
        fileQueue.remove(item);
    }

    @Override
    public void cancelRecentSendingFile() {
        if (sendingFile == null) return;
        if (fileSubscription != null) fileSubscription.unsubscribe();
        SendFileItem canceled = sendingFile;
        // Clearing sendingFile makes late progress posts for the canceled file return early, and
        // it lets sendNextFile start the next file.
        sendingFile = null;
        unsentItems.remove(canceled);
        notifyRemove(canceled);
        sendNextFile();
    }

    private void sendNextFile() {
        if (sendingFile != null) return;
        if (fileQueue.isEmpty()) {
            uploadIndex = 0;
            return;
        }
        sendingFile = fileQueue.remove(0);
        SendFileItem item = sendingFile;
        uploadIndex++;
        // Example: with three queued files, the first gives uploadIndex 1 with two left, so 1/3;
        // the next gives 2/3.
        item.setUploadCountProgress(new UploadCountProgress(uploadIndex, uploadIndex + fileQueue.size()));
        upsert(item);
        // The body reports from OkHttp's thread; the row is updated on the main thread.
        ProgressRequestBody body = new ProgressRequestBody(item.getUri(), item.getName(), item.getSize(), progress ->
            mainHandler.post(() -> {
                // Progress for a file that was canceled or has finished is dropped.
                if (item != sendingFile) return;
                item.setProgress(progress);
                upsert(item);
            }));
        fileSubscription = Api.uploadFile(ChannelStore.get().channelState.get().getId(), item.getChatId(), item.getPage(),
                item.getRequestId(), body).run(subscriber(item));
    }

    private RestSubscriber<MessageRepo> subscriber(SendItem item) {
        return new RestSubscriber<MessageRepo>() {
            @Override
            public void onSuccess(MessageRepo repo) {
                // The unsent row is removed before listeners get the server's message.
                unsentItems.remove(item);
                notifyRemove(item);
                for (OnMessageSendStateChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onMessageSendSuccess(repo.getMessage());
                }
                fileDone(item);
            }

            @Override
            public void onError(RetrofitException exception) {
                // A failed item stays in unsentItems, marked failed, until it is resent or
                // removed.
                item.doFail();
                upsert(item);
                fileDone(item);
            }
        };
    }

    private void fileDone(SendItem item) {
        // A text item is never sendingFile, so only the end of a file upload starts the next one.
        if (item == sendingFile) {
            sendingFile = null;
            sendNextFile();
        }
    }

    private void upsert(SendItem item) {
        // Adds each item only once but notifies on every call, which is how progress and state
        // changes reach the rows.
        if (!unsentItems.contains(item)) unsentItems.add(item);
        for (OnMessageSendStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onMessageItemUpsert(item);
        }
    }

    private void notifyRemove(SendItem item) {
        for (OnMessageSendStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onMessageItemRemove(item);
        }
    }
}
