// Stand-in for the device's media store (authority "media"): the audio (.mp3 .ogg .aac .wav) and
// image (.jpg .jpeg .png) files under shared storage, plus the rows inserted, in an in-memory
// SQLite table. Uris: content://media/<volume>/<audio|images>/media[/<id>]. Registered by the start
// and by tests (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")).
package com.obdeMex.flower.video.photo.frame.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.lib.video.act.audio.AudioReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Only audio and image files are known here, all in one table told apart by the kind column, and
 * the rows live in memory and are lost with the provider.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT,"
                + " title TEXT, _display_name TEXT, duration INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0,"
                + " mime_type TEXT, artist TEXT, _size INTEGER DEFAULT 0)");
        return true;
    }

    /** Adds a row for each (not hidden) file of shared storage not listed yet. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;  // hidden, as a media scanner skips them
            if (f.isDirectory()) { scan(f); continue; }
            String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            String mime = ext.equals("mp3") ? "audio/mpeg" : ext.equals("ogg") ? "audio/ogg" : ext.equals("aac") ? "audio/aac"
                    : ext.equals("wav") ? "audio/x-wav" : ext.equals("png") ? "image/png"
                    : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : null;
            if (mime == null || !name.contains(".")
                    || DatabaseUtils.queryNumEntries(db, "files", "_data = ?", new String[]{f.getPath()}) > 0) continue;
            boolean audio = mime.startsWith("audio");
            ContentValues v = new ContentValues();
            v.put("kind", audio ? "audio" : "images");
            v.put("_data", f.getPath());
            v.put("title", name.substring(0, name.lastIndexOf('.')));
            v.put("_display_name", name);
            v.put("mime_type", mime);
            v.put("_size", f.length());
            v.put("is_music", audio ? 1 : 0);
            v.put("duration", audio ? durationMs(f.getPath()) : 0);
            db.insert("files", null, v);
        }
    }

    private static long durationMs(String path) {
        try {
            AudioReader reader = AudioReader.open(path, null);
            if (reader != null && reader.getSampleRate() > 0)
                return (long) reader.getLength() * reader.getSamplesPerFrame() * 1000L / reader.getSampleRate();
        } catch (Throwable e) {
            System.out.println(e);
        }
        return 0;
    }

    /** The where clause and its arguments for a uri: its kind, its id if any, then the caller's selection. */
    private String where(Uri uri, String selection, String[] selectionArgs, ArrayList<String> args) {
        java.util.List<String> seg = uri.getPathSegments();
        String where = "kind = ?";
        args.add(seg.size() > 1 ? seg.get(1) : "");
        if (seg.size() > 3) { where += " AND _id = ?"; args.add(seg.get(3)); }
        if (selection != null && !selection.isEmpty()) where += " AND (" + selection + ")";
        if (selectionArgs != null) java.util.Collections.addAll(args, selectionArgs);
        return where;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rescans all of shared storage on every query, unlike the platform's media store, which a
        // media scanner fills in the background; rows of files deleted from storage stay.
        scan(Environment.getExternalStorageDirectory());
        ArrayList<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        java.util.List<String> seg = uri.getPathSegments();
        v.put("kind", seg.size() > 1 ? seg.get(1) : "");
        long id = db.insert("files", null, v);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        ArrayList<String> args = new ArrayList<>();
        return db.delete("files", where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ArrayList<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        // Gives no type for any uri, unlike the platform's media provider, which gives one for its
        // uris.
        return null;
    }
}
