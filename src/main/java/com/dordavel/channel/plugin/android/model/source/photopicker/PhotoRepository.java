/*
 * Thin layer over PhotoDataSource that starts the media query for a subscriber and returns a
 * SubscriptionBinder built from that same subscriber.
 */
package com.dordavel.channel.plugin.android.model.source.photopicker;

import android.content.Context;

import com.dordavel.channel.plugin.android.bind.SubscriptionBinder;
import com.dordavel.rx.Subscriber;

import java.util.ArrayList;

public class PhotoRepository {
    private PhotoDataSource photoDataSource;

    public PhotoRepository(PhotoDataSource photoDataSource) {
        this.photoDataSource = photoDataSource;
    }

    /**
     * The query is already running when the binder is created; the binder does not start it.
     */
    public SubscriptionBinder getPhotoItems(Context context, Subscriber<ArrayList<FileItem>> subscriber) {
        photoDataSource.getPhotoItems(context, subscriber);
        return new SubscriptionBinder(subscriber);
    }
}
