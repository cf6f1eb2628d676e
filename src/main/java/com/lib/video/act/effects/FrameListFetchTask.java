/*
 * Background task that loads the frame-app list into EffectLists.packageNames, appNames and
 * descriptions. It replaces each of those with a new list and appends one entry per element of the
 * "Applications" array, read from the Package, Name and Dis keys. EffectsConfigTask starts it
 * after building the grid. Its post-execute step does nothing, so nothing in this task reacts once
 * the lists are filled.
 */
package com.lib.video.act.effects;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameListFetchTask  extends AsyncTask  {
    final Act_Video_Theme activity;
    public FrameListFetchTask(Act_Video_Theme activity) {
        super();
        this.activity = activity;
    }
    JSONArray applications = null;

    protected String fetchFrameList(String... param) {
        try {
            JSONObject json = new JsonFetcher().fetch("http://videoframes.example/flower_video_frames/video1.json");
            EffectLists.packageNames = new ArrayList<>();
            EffectLists.appNames = new ArrayList<>();
            EffectLists.descriptions = new ArrayList<>();

            if (json != null) {
                applications = json.getJSONArray("Applications");
                for (int i = 0; i < applications.length(); i++) {
                    JSONObject object = applications.getJSONObject(i);
                    // A missing key throws JSONException, which ends the loop and keeps the
                    // entries added so far.
                    EffectLists.packageNames.add(object.getString("Package"));
                    EffectLists.appNames.add(object.getString("Name"));
                    EffectLists.descriptions.add(object.getString("Dis"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onFrameListFetched(String file_url) {}

    @Override
    protected Object doInBackground(Object... urls) {
        return fetchFrameList((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFrameListFetched((String) result);
    }

    @Override
    protected void onPreExecute() {}
}
