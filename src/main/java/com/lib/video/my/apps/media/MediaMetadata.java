/*
 * Queries the audio media store for the row whose _data column equals path, and reads that row's
 * title and artist. The file name is set first, so a missing cursor, row or title leaves it as the
 * title.
 */
package com.lib.video.my.apps.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * A song's title and artist from the media store; the file name as the title (and no artist)
 * when the store doesn't know the file.
 */
public class MediaMetadata {
    public String title;
    public String artist;

    public MediaMetadata(Context context, String path) {
        title = new File(path).getName();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist"}, "_data = ?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A null title in the row keeps the file name.
                if (cursor.getString(0) != null) {
                    title = cursor.getString(0);
                }
                // artist is copied as given, null included, and stays null when no row matched.
                artist = cursor.getString(1);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
    }
}
