/*
 * Wraps one raw resource id of a bundled song, fixed when the item is created.
 */
package com.lib.video.model;

/**
 * One of the app's own songs, kept as a raw resource.
 */
public class SongItem {
    private final int musicResId;

    public SongItem(int musicResId) {
        this.musicResId = musicResId;
    }

    public int getMusicResId() {
        return musicResId;
    }
}
