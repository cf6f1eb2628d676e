/*
 * Serializable so that an ArrayList of these can travel as an Intent extra; it keeps only the file
 * path.
 */
package com.lib.video.my.apps.model;

import java.io.Serializable;

/**
 * A made video, handed to the player screen in a list.
 */
public class VideoData implements Serializable {
    public String path;

    public VideoData(String path) {
        this.path = path;
    }
}
