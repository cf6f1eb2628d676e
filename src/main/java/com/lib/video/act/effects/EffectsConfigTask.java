/*
 * Background task that loads the effects catalogue and then starts the frame-list fetch.
 * fetchConfig fetches a JSON document from Global.assetBaseUrl and replaces EffectLists.freeFlags,
 * thumbUrls, filterNames and filterZips with new lists. It fills them from the document's
 * "Applications" array, keeping them index-aligned for EffectsAdapter. onConfigLoaded runs on the
 * main thread; it builds the grid and, if the device is online, starts FrameListFetchTask. If the
 * grid step throws, the chain stops there.
 */
package com.lib.video.act.effects;

import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import com.lib.video.my.apps.activity.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectsConfigTask extends AsyncTask {
    final Act_Video_Theme activity;
    JSONArray applications = null;

    public EffectsConfigTask(Act_Video_Theme activity) {
        super();
        this.activity = activity;
    }

    protected String fetchConfig(String... urls) {
        try {
            JSONObject json = new JsonFetcher().fetch(Global.assetBaseUrl + "video1.json");
            // Once the fetch returns, the lists are replaced before the result is checked. A null
            // document therefore leaves them empty rather than stale, and a JSON error partway
            // through keeps the entries read so far.
            EffectLists.freeFlags = new ArrayList<>();
            EffectLists.thumbUrls = new ArrayList<>();
            EffectLists.filterNames = new ArrayList<>();
            EffectLists.filterZips = new ArrayList<>();
            if (json != null) {
                applications = json.getJSONArray("Applications");
                for (int i = 0; i < applications.length(); i++) {
                    JSONObject object = applications.getJSONObject(i);
                    // Each key is read before any list grows, so an entry that lacks one leaves the lists even.
                    String free = object.getString("Is_Free"), thumb = object.getString("Show_Image");
                    String name = object.getString("Filter_Name"), zip = object.getString("Filter_Zip");
                    EffectLists.freeFlags.add(free);
                    EffectLists.thumbUrls.add(thumb);
                    EffectLists.filterNames.add(name);
                    EffectLists.filterZips.add(zip);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onConfigLoaded(String file_urls) {
        try {
            this.activity.initGrid();
        } catch (Exception e) {
            return;
        }
        try {
            // If the device is offline at this point, only a toast appears and the frame-app lists
            // in EffectLists stay as they were.
            if (Global.isNetworkAvailable(this.activity.getApplicationContext())) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                FrameListFetchTask listtask = new FrameListFetchTask(this.activity);
                listtask.execute(new String[0]);
            } else {
                Toast.makeText(this.activity.getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... urls) {
        return fetchConfig((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object result) {
        onConfigLoaded((String) result);
    }

    @Override
    protected void onPreExecute() {
    }
}
