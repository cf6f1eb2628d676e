/*
 * Tests the home screen. Its three preview buttons open the image picker with preview_type 0, 1
 * and 2, and its effects button opens the theme picker with open mode 2. Its list shows the videos
 * found in the output folder. Tapping one opens the player with the whole list and the tapped
 * index.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lib.video.act.effects.Act_Video_Theme;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.VideoData;
import com.obdeMex.flower.video.photo.frame.R;
import com.videolib.libffmpeg.FfmpegUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Act_Video_SlashTest {

    @Test
    public void homeOpensSelectionPerPreviewEffectsAndMadeVideos() throws Exception {
        // Seeds the output folder with two mp4 files and a temp.mp3, which the list is expected to
        // leave out, giving a count of 2.
        FfmpegUtils.outputDir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "temp.mp3"}) {
            new File(FfmpegUtils.outputDir, name).createNewFile();
        }
        Act_Video_Slash home = Robolectric.buildActivity(Act_Video_Slash.class).setup().get();
        // The array order matches the preview_type each button must send: multi 0, photo 1, video
        // 2.
        int[] previews = {R.id.btnMulti, R.id.btnPhoto, R.id.btnVideo};
        for (int type = 0; type < 3; type++) {
            home.findViewById(previews[type]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Act_Video_Select_Image.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("preview_type", -1));
        }
        home.findViewById(R.id.btnEffects).performClick();
        assertEquals(Act_Video_Theme.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening effects from home records mode 2, while the multi preview records 1.
        assertEquals(2, AppState.getInstance().getOpenMode());

        ListView list = home.findViewById(R.id.lvVideos);
        assertEquals(2, list.getAdapter().getCount());
        // The row is found by its text, so the test does not depend on the order the files are
        // listed in.
        shadowOf(list).clickFirstItemContainingText("b.mp4");
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Video_View.class.getName(), play.getComponent().getClassName());
        ArrayList<?> videos = (ArrayList<?>) play.getSerializableExtra("SER_VIDEO_DATA");
        assertEquals(2, videos.size());
        int pos = play.getIntExtra("VIDEO_POS", -1);
        // VIDEO_POS indexes the serialized list, whose entries hold absolute paths.
        assertEquals(new File(FfmpegUtils.outputDir, "b.mp4").getAbsolutePath(), ((VideoData) videos.get(pos)).path);
    }
}
