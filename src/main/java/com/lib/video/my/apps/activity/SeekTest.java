/*
 * A single static read of one boolean; callers pass in the preferences, and PREF_SEEK_ACCURATE
 * names the key where the flag is kept.
 */
package com.lib.video.my.apps.activity;

import android.content.SharedPreferences;

/**
 * Whether the media player seeks to the exact millisecond on this device, as last recorded in
 * the screen's preferences; unknown counts as not accurate.
 */
class SeekTest {
    static final String PREF_SEEK_ACCURATE = "seek_accurate";

    static boolean perform(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_SEEK_ACCURATE, false);
    }
}
