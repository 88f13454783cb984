/*
 * Loads the device's external images and videos from MediaStore as FileItem objects, newest first.
 * The private getPhotoItems queries the Files table once for rows whose media type is image or
 * video, sorted by date added. It walks the cursor from the last row backwards and builds each
 * row's content URI under the images or videos collection chosen by getContentUri. The public
 * overload runs that blocking query on an io scheduler and delivers the finished list to the
 * subscriber on the Android main thread.
 */
package com.dordavel.channel.plugin.android.model.source.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscriber;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import java.util.ArrayList;

public class PhotoDataSource {
	public PhotoDataSource() {
	}

	/**
	 * Any type other than video, including image, maps to the images collection, so each id is
	 * appended to the collection that matches its kind.
	 */
	private Uri getContentUri(int mediaType) {
		if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
			return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		} else {
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
	}

	private ArrayList<FileItem> getPhotoItems(Context context) {
		ArrayList<FileItem> arrayList = new ArrayList<>();
		String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
			MediaStore.Files.FileColumns.MEDIA_TYPE,
			MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION};
		// Selection is built from the MediaStore constants themselves, so no selection arguments
		// are passed.
		String selection =
			MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
				+ " OR "
				+ MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

		String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED;

		Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
			selection, null, sortOrder);

		// A null cursor yields an empty list rather than an exception.
		if (cursor == null) {
			return arrayList;
		}
		// newest first
		if (cursor.moveToLast()) {
			// moveToLast returns false on an empty cursor, so the loop body is skipped and an
			// empty list is returned.
			do {
				try {
					// If a projected column is missing, getColumnIndex returns -1 and the getter
					// throws; the catch below drops only that row.
					long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
					String name = cursor.getString(cursor.getColumnIndex(projection[1]));
					int mediaType = cursor.getInt(cursor.getColumnIndex(projection[2]));
					long size = cursor.getLong(cursor.getColumnIndex(projection[3]));
					long duration = cursor.getLong(cursor.getColumnIndex(projection[4]));
					Uri contentUri = Uri.withAppendedPath(getContentUri(mediaType), String.valueOf(id));
					// Rows reporting a size of 0 are dropped.
					if (size > 0) {
						arrayList.add(new FileItem(id, name, contentUri, size, duration));
					}
				} catch (Exception exception) {
					// unreadable rows are skipped
				}
			} while (cursor.moveToPrevious());
		}

		// Reached after every row has been tried, because per-row failures are caught inside the
		// loop.
		cursor.close();

		return arrayList;
	}

	public void getPhotoItems(Context context, Subscriber<ArrayList<FileItem>> subscriber) {
		// defer delays the query until subscription, so it runs on the io thread; a bare just
		// would run it immediately on the calling thread.
		Observable.defer(() -> Observable.just(getPhotoItems(context)))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(subscriber);
	}
}
