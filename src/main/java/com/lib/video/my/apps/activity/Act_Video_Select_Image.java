/*
 * Lets the user pick photos from the device media store for a video. The grid adapter and the
 * horizontal selected-photos adapter are both built over the same list returned by
 * AppState.getSelectedImages(), so a change made through one shows in the other once that one is
 * redrawn. Next needs at least two photos, then opens one of three preview screens.
 */
package com.lib.video.my.apps.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.video.my.apps.AppState;
import com.obdeMex.flower.video.photo.frame.R;

/**
 * Picks the photos of a video: the media store's photos in a grid, the selection below it, and
 * Next, which opens the preview chosen by the int extra "preview_type" (0 multi, 1 photo, 2 video).
 */
public class Act_Video_Select_Image extends AppCompatActivity {
    AppState app;
    TextView countText;
    ImageGridAdapter imageAdapter;
    SelectedImageAdapter selectedImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_select_image);
        app = AppState.getInstance();
        countText = findViewById(R.id.txtCount);
        // Shows the count of photos already selected when the screen opens, for example ones kept
        // from an earlier visit.
        countText.setText(String.valueOf(app.getSelectedImages().size()));
        imageAdapter = new ImageGridAdapter(app.getSelectedImages(), new SelectionChangedListener(this));
        GridView grid = findViewById(R.id.gridImages);
        grid.setAdapter(imageAdapter);
        // The adapter doubles as the grid's click listener, so taps on a photo go straight to it.
        grid.setOnItemClickListener(imageAdapter);
        selectedImageAdapter = new SelectedImageAdapter(app.getSelectedImages(), new ImageCountListener(this));
        RecyclerView selected = findViewById(R.id.rvSelected);
        selected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selected.setAdapter(selectedImageAdapter);
        findViewById(R.id.btnNext).setOnClickListener(new ImageSelectClickListener(this));
        loadImages();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from a stopped state, such as returning from a preview.
        selectedImageAdapter.notifyDataSetChanged(); // a preview may have reordered them
    }

    /** Lists the photos of the media store in the grid. */
    private void loadImages() {
        // Clearing first keeps a second load from listing every photo twice.
        imageAdapter.images.clear();
        // Only the DATA column is asked for, so index 0 is the file path, and rows come sorted by
        // that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATA);
        // The query can return null, in which case the grid stays empty and the listener below
        // still runs.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageAdapter.images.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The listener is called once by hand, with null arguments, after the list is filled.
        new ImageChangedListener(this).onItemAction(null, null);
    }

    void onSelectClick() {
        // With zero or one photo selected, a toast is shown and the screen stays.
        if (app.getSelectedImages().size() < 2) {
            Toast.makeText(this, R.string.preview_select_two, Toast.LENGTH_SHORT).show();
            return;
        }
        // The default of 0 and any value other than 1 or 2, such as 5, all open the multi preview.
        int type = getIntent().getIntExtra("preview_type", 0);
        startActivity(new Intent(this, type == 1 ? Act_Video_Show_Photo.class
                : type == 2 ? Act_Video_Show_Video.class : Act_Video_Show_Multi.class));
    }
}
