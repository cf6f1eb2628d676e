/*
 * A process-wide singleton, created on first use. getInstance is synchronized. Of the fields, only
 * stopRequested is volatile; the screens, the frame service and the export thread all read and
 * write the same fields.
 */
package com.lib.video.my.apps;

import com.lib.video.model.SongItem;
import com.lib.video.my.apps.model.AudioItem;

import java.util.ArrayList;

/**
 * The app's state shared by the screens and the frame service: the selected images, the frames
 * built from them, the chosen theme, music and timing.
 */
public class AppState {
    private static AppState instance;

    /** Set to ask the frame service to stop building frames. */
    public static volatile boolean stopRequested = false;

    /** Paths of the frame files built so far, in playing order. */
    public final ArrayList<String> videoImages = new ArrayList<>();
    /** The lowest selection index changed since the frames were built. */
    public int minPosition = Integer.MAX_VALUE;
    public boolean editMode;
    public boolean isFromPreview;
    public SongItem selectedSong;

    private final ArrayList<String> selectedImages = new ArrayList<>();
    private AudioItem music;
    /**
     * An empty name means no theme is applied.
     */
    private String selectedTheme = "";
    private int openMode;
    /**
     * Defaults to 2 seconds. Act_Video_Dwn turns it into 50 * second ms per frame.
     */
    private float second = 2.0f;
    private int videoTime;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** Paths of the images chosen on the selection screen, in order. */
    public ArrayList<String> getSelectedImages() {
        // The list itself is returned, so callers edit the selection in place.
        return selectedImages;
    }

    public void setMusic(AudioItem music) {
        this.music = music;
    }

    public AudioItem getMusic() {
        return music;
    }

    /** The effect folder name under the effects folder; empty for none. */
    public String getSelectedTheme() {
        return selectedTheme;
    }

    public void setSelectedTheme(String selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    /** Seconds between two images of the preview. */
    public void setSecond(float second) {
        this.second = second;
    }

    public float getSecond() {
        return second;
    }

    /** Length in seconds of the made video; 0 leaves it to the images and their timing. */
    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getVideoTime() {
        return videoTime;
    }
}
