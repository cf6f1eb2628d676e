/*
 * Plays one video from a list passed in the starting intent and keeps its playback position across
 * pauses and recreation. onCreate binds the VideoView, then loadVideo reads the list and start
 * index, wires a MediaController, seeks and starts. onPause stores the current position in
 * savedPos, onResume seeks back to it and restarts, and onStop pauses. onSaveInstanceState writes
 * the position under "pos" for the next onCreate.
 */
package com.lib.video.my.apps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.my.apps.model.VideoData;

import java.util.ArrayList;

public class Act_Video_View extends AppCompatActivity {

    VideoView videoView;
    private MediaController mediaController;
    ArrayList videoList;
    int videoCount, playIndex;
    private int videoPos = 0, savedPos = 0;
    int startIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_video_view);
        // findViews must run before loadVideo, which uses videoView.
        findViews();
        loadVideo(savedInstanceState);
        initExtras();
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void findViews() {
        videoView = (VideoView) findViewById(R.id.myVideo);
    }

    private void initExtras() {
    }

    private void loadVideo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Position in milliseconds written by onSaveInstanceState; it stays 0 on a fresh
            // start.
            savedPos = savedInstanceState.getInt("pos");
        }
        // Requires extras with SER_VIDEO_DATA as a list of VideoData and VIDEO_POS as an index
        // into it; an index outside the list makes the get below throw.
        videoList = (ArrayList) getIntent().getExtras().getSerializable("SER_VIDEO_DATA");
        videoPos = getIntent().getExtras().getInt("VIDEO_POS");
        startIndex = videoPos;
        videoCount = videoList.size();
        playIndex = 0;
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // The first listener handles the controller's next button and the second its previous
        // button.
        mediaController.setPrevNextListeners(new NextVideoListener(this), new PreviousVideoListener(this));
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(((VideoData) videoList.get(videoPos)).path);
        videoView.requestFocus();
        videoView.seekTo(savedPos);
        videoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("pos", videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        savedPos = videoView.getCurrentPosition();  // onResume goes on from here
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(savedPos);
        videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
    }
}
