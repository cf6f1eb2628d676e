/*
 * Opens the image picker with preview_type 1 and taps grid cells to toggle photos in the shared
 * selected list held by AppState. After each step it checks the count label and the strip of
 * chosen photos. Tapping a row in the strip removes that photo. Next starts nothing while one
 * photo is chosen and opens the photo preview once two are chosen.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.service.Service_ImagesTest;
import com.obdeMex.flower.video.photo.frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Act_Video_Select_ImageTest {
    /**
     * The test reads this list after the taps, so it relies on getSelectedImages handing back the
     * same list the screen edits.
     */
    private final ArrayList<String> selected = AppState.getInstance().getSelectedImages();

    @Before
    public void setUp() {
        // Starts each run with no photo selected and no frames built.
        Service_ImagesTest.select(0);
    }

    @Test
    public void tapsSelectAndUnselectThenNextOpensTheChosenPreview() {
        Act_Video_Select_Image screen = Robolectric.buildActivity(Act_Video_Select_Image.class,
                new Intent().putExtra("preview_type", 1)).setup().get();
        GridView grid = screen.findViewById(R.id.gridImages);
        RecyclerView list = screen.findViewById(R.id.rvSelected);
        // Grid positions are found by file name rather than assumed, so the test holds whatever
        // order the adapter lists the photos in.
        ArrayList<String> photos = screen.imageAdapter.images;
        int first = indexOf(photos, "photo1.jpg"), second = indexOf(photos, "photo2.jpg"), third = indexOf(photos, "photo3.jpg");
        grid.performItemClick(null, second, second);
        grid.performItemClick(null, first, first);
        grid.performItemClick(null, third, third);
        // A second tap on the first photo unselects it, leaving [photo2, photo3] in tap order; the
        // count reads "2" and the strip has two rows.
        grid.performItemClick(null, first, first);
        assertEquals(2, selected.size());
        assertEquals(photos.get(second), selected.get(0));
        assertEquals("2", screen.countText.getText().toString());
        assertEquals(2, list.getChildCount());

        // Row 1 of the strip holds photo3, so tapping it leaves only photo2.
        list.getChildAt(1).performClick();
        assertEquals(1, selected.size());
        assertEquals("1", screen.countText.getText().toString());
        assertEquals(1, list.getChildCount());
        screen.findViewById(R.id.btnNext).performClick();
        // With a single photo chosen, Next starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        grid.performItemClick(null, first, first);
        screen.findViewById(R.id.btnNext).performClick();
        // With two photos chosen, preview_type 1 from the launch intent leads Next to the photo
        // preview screen.
        assertEquals(Act_Video_Show_Photo.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the index of the first path ending in "/" plus the name, and fails the test when
     * none matches.
     */
    private static int indexOf(ArrayList<String> paths, String name) {
        // Matching on the "/" prefix keeps, for example, "photo1.jpg" from also matching a path
        // ending in "xphoto1.jpg".
        for (int i = 0; i < paths.size(); i++) if (paths.get(i).endsWith("/" + name)) return i;
        throw new AssertionError(name + " not listed");
    }
}
