/*
 * Home screen: the effects button opens Act_Video_Theme, and the three other buttons open the
 * image selection screen with a preview type. A list shows the .mp4 files of the output folder.
 * onResume rebuilds that list, filling videos and the shown names in the same order, so a tapped
 * row's position indexes videos directly when the whole list is handed to Act_Video_View.
 */
package com.lib.video.my.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lib.video.act.effects.Act_Video_Theme;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.VideoData;
import com.obdeMex.flower.video.photo.frame.R;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home: the image selection for each of the three previews, the effects screen and the made
 * videos of the output folder.
 */
public class Act_Video_Slash extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView videoListView;
    /**
     * Entry i matches row i of the list view; the same list object is cleared and refilled on
     * every resume.
     */
    final ArrayList<VideoData> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_slash);
        findViewById(R.id.btnMulti).setOnClickListener(this);
        findViewById(R.id.btnPhoto).setOnClickListener(this);
        findViewById(R.id.btnVideo).setOnClickListener(this);
        findViewById(R.id.btnEffects).setOnClickListener(this);
        videoListView = (ListView) findViewById(R.id.lvVideos);
        videoListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The made videos are listed again each time the home shows, so a new one appears.
        videos.clear();
        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read, and the list then
        // shows empty.
        File[] files = FfmpegUtils.outputDir.listFiles();
        if (files != null) {
            // Sorting by path keeps the rows in the same order from one visit to the next.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    videos.add(new VideoData(file.getAbsolutePath()));
                    names.add(file.getName());
                }
            }
        }
        videoListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEffects) {
            // The effects screen skips image selection, and the open mode is set before that
            // screen starts.
            AppState.getInstance().setOpenMode(2);
            startActivity(new Intent(this, Act_Video_Theme.class));
            return;
        }
        Intent intent = new Intent(this, Act_Video_Select_Image.class);
        // btnMulti gives preview type 0, btnPhoto gives 1, and any other id (here btnVideo) gives
        // 2.
        intent.putExtra("preview_type", id == R.id.btnMulti ? 0 : id == R.id.btnPhoto ? 1 : 2);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Act_Video_View.class);
        // The whole list goes as one Serializable extra, with the row position as the index to
        // start at.
        intent.putExtra("SER_VIDEO_DATA", videos);
        intent.putExtra("VIDEO_POS", position);
        startActivity(intent);
    }
}
