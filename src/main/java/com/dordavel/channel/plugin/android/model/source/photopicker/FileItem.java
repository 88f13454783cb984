/*
 * An immutable record of one picked media item that can travel between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order (id,
 * name, uri, size, duration), because a Parcel is read by position. The platform rebuilds
 * instances through CREATOR.
 */
package com.dordavel.channel.plugin.android.model.source.photopicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image or video of the device's media store; duration is in milliseconds (0 for images).
 */
public class FileItem implements Parcelable {
    private final long id;
    private final String name;
    private final Uri uri;
    private final long size;
    private final long duration;

    public FileItem(long id, String name, Uri uri, long size, long duration) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
    }

    private FileItem(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow the write order exactly. A
        // new field must go in at the same position in writeToParcel.
        this(in.readLong(), in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readLong(), in.readLong());
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeLong(size);
        dest.writeLong(duration);
    }
}
