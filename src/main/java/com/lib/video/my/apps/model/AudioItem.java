/*
 * A plain holder of public fields; getPath returns path unchanged.
 */
package com.lib.video.my.apps.model;

/**
 * A song: from the media store, downloaded, or copied from the app's own raw songs.
 */
public class AudioItem {
    public long id;
    public String title;
    public String path;
    /** In milliseconds. */
    public long duration;
    public String displayName;

    public String getPath() {
        return path;
    }
}
