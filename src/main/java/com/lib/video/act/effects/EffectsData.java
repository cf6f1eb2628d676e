/*
 * Two parallel static lists; one index names the same song in both.
 */
package com.lib.video.act.effects;

import java.util.ArrayList;

/**
 * The online music list of music1.json: names and download addresses, by position.
 */
public class EffectsData {
    public static ArrayList<String> musicNames = new ArrayList<>();
    public static ArrayList<String> musicUrls = new ArrayList<>();
}
