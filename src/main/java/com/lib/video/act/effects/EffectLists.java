/*
 * Holds the parsed effects in static lists shared across screens. An index means the same effect
 * in every list, so the lists must be filled together and stay the same length.
 */
package com.lib.video.act.effects;

import java.util.ArrayList;

/**
 * The effects of video1.json, one list a field, by position.
 */
public class EffectLists {
    public static ArrayList<String> freeFlags = new ArrayList<>();
    public static ArrayList<String> thumbUrls = new ArrayList<>();
    public static ArrayList<String> filterNames = new ArrayList<>();
    public static ArrayList<String> filterZips = new ArrayList<>();
    public static ArrayList<String> packageNames = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> descriptions = new ArrayList<>();
}
