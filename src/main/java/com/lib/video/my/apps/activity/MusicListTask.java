/*
 * AsyncTask that fills the static EffectsData.musicNames and musicUrls lists from music1.json
 * under Global.assetBaseUrl in the background. Afterwards, on the UI thread, it has the editor
 * build its music list.
 */
package com.lib.video.my.apps.activity;

import android.os.AsyncTask;

import com.lib.video.act.effects.EffectsData;
import com.lib.video.act.effects.JsonFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListTask extends AsyncTask {
    JSONArray musicArray = null;

    public MusicListTask(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    protected String loadMusicList(String... theUrl) {
        try {
            JSONObject json = new JsonFetcher().fetch(Global.assetBaseUrl + "music1.json");
            // Both lists are replaced before parsing, so they are empty rather than stale when the
            // fetch returns null or the JSON has no entries.
            EffectsData.musicNames = new ArrayList<String>();
            EffectsData.musicUrls = new ArrayList<String>();
            if (json != null) {
                musicArray = json.getJSONArray("Applications");
                // Each entry of the Applications array adds its name and its URL at the same index
                // of the two lists.
                for (int i = 0; i < musicArray.length(); i++) {
                    JSONObject jb = musicArray.getJSONObject(i);
                    EffectsData.musicNames.add(jb.getString("Music_Name"));
                    EffectsData.musicUrls.add(jb.getString("Music"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    protected void onMusicListLoaded(String result) {
        try {
            editor.setupAddMusicList();
        } catch (Exception e) {
        }
    }

    final Act_Video_Edit_Song editor;

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadMusicList();
    }

    @Override
    protected void onPostExecute(Object result) {
        onMusicListLoaded((String) result);
    }
}
