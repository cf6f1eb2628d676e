/*
 * Runs Act_Video_Dwn under Robolectric on frame images written by addFrames, and checks the MP4 it
 * makes with jcodec's demuxer. It covers progress reaching 100, the file's frame count and
 * duration, music in several formats cut to the video's length, and waiting for frames that are
 * not yet ready. finish polls until the activity finishes and returns the next activity it
 * started.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.service.Service_Images;
import com.obdeMex.flower.video.photo.frame.start.Host;
import com.videolib.libffmpeg.FfmpegUtils;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Native graphics make Bitmap.compress write real JPEG data for the video encoder to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_Video_DwnTest {
    private final AppState app = AppState.getInstance();

    @Before
    public void setUp() {
        Host.setUp();
        // Each test starts with no frame images, two selected images, setSecond(1f) and
        // evening_tune.mp3 from the device's Music folder as the music.
        app.videoImages.clear();
        app.getSelectedImages().clear();
        app.getSelectedImages().add("a.jpg");
        app.getSelectedImages().add("b.jpg");
        app.setSecond(1f);
        AudioItem music = new AudioItem();
        music.path = new File(Environment.getExternalStorageDirectory(), "Music/evening_tune.mp3").getPath();
        app.setMusic(music);
    }

    private void addFrames(int from, int to) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FfmpegUtils.tempFolder.mkdirs();
        for (int i = from; i < to; i++) {
            // Each frame gets its own red level, i*8, which stays within 0 to 255 for indices
            // below 32.
            bitmap.eraseColor(Color.rgb(i * 8, 90, 200));
            File file = new File(FfmpegUtils.tempFolder, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Files are named by index in the temp folder and appended to videoImages in order.
            app.videoImages.add(file.getPath());
        }
    }

    private Intent finish(Act_Video_Dwn activity) throws Exception {
        // Up to 600 rounds of 50 ms, about 30 s; returns null if no activity was started.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void progressRunsToHundredThenOpensLastScreen() throws Exception {
        addFrames(0, 30);
        Act_Video_Dwn activity = Robolectric.buildActivity(Act_Video_Dwn.class).setup().get();
        Intent next = finish(activity);
        assertEquals(Act_Video_Last_Screen.class.getName(), next.getComponent().getClassName());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals("Creating Video 100%", activity.progressText.getText().toString());
        // The ring's private progress field is read by reflection, since the view has no getter
        // for it.
        assertEquals(100, (int) ReflectionHelpers.getField(activity.progressView, "progress"));
    }

    @Test
    public void madeFileHoldsFramesAtTheirTimingWithTheMusic() throws Exception {
        addFrames(0, 30);
        // The finishing screen passes the made file's path to the next screen as the video_path
        // extra.
        File video = new File(finish(Robolectric.buildActivity(Act_Video_Dwn.class).setup().get()).getStringExtra("video_path"));
        assertEquals(FfmpegUtils.outputDir, video.getParentFile());
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        DemuxerTrackMeta meta = demuxer.getVideoTrack().getMeta();
        assertEquals(30, meta.getTotalFrames());
        // 30 frames over 1.5 s is 0.05 s per frame; the audio track is cut to the same length
        // within 0.06 s.
        assertEquals(1.5, meta.getTotalDuration(), 0.001);
        assertEquals(1, demuxer.getAudioTracks().size());
        assertEquals(1.5, demuxer.getAudioTracks().get(0).getMeta().getTotalDuration(), 0.06);
    }

    private DemuxerTrack audioOf(String song) throws Exception {
        addFrames(0, 30);
        // Songs are read from the stub server folder, relative to the working directory.
        app.getMusic().path = new File("stubs/server/songs/" + song).getAbsolutePath();
        File video = new File(finish(Robolectric.buildActivity(Act_Video_Dwn.class).setup().get()).getStringExtra("video_path"));
        return MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getAudioTracks().get(0);
    }

    @Test
    public void aacAndWavMusicLandAsTheAudioTrackCutToTheVideo() throws Exception {
        DemuxerTrackMeta aac = audioOf("song_four.aac").getMeta();
        assertEquals(Codec.AAC, aac.getCodec());
        assertEquals(1.5, aac.getTotalDuration(), 0.03);
        // Clearing videoImages before each audioOf keeps every render at exactly 30 frames.
        app.videoImages.clear();
        DemuxerTrack wav = audioOf("song_five.wav");
        assertEquals(1.5, wav.getMeta().getTotalDuration(), 0.04);
        byte[] song = Files.readAllBytes(new File("stubs/server/songs/song_five.wav").toPath());
        // ByteBuffer equality compares the remaining bytes, so the first 64 bytes of the first
        // audio frame must equal the WAV data after its 44 byte header: the PCM is carried over
        // unchanged.
        assertEquals(ByteBuffer.wrap(song, 44, 64), wav.nextFrame().getData().limit(64));
        app.videoImages.clear();
        DemuxerTrack ogg = audioOf("song_three.ogg");
        assertEquals(1.5, ogg.getMeta().getTotalDuration(), 0.04);
        ByteBuffer sound = ogg.nextFrame().getData();
        // Skips leading zero bytes; any non-zero byte left shows the Ogg music was decoded into
        // real sound rather than silence.
        while (sound.hasRemaining() && sound.get() == 0) {
        }
        assertTrue(sound.hasRemaining());
    }

    @Test
    public void missingFramesStartTheServiceAndAreWaitedFor() throws Exception {
        addFrames(0, 10);
        // With the service marked not running, the screen must start the service itself when
        // frames are missing.
        Service_Images.isRunning = false;
        Act_Video_Dwn activity = Robolectric.buildActivity(Act_Video_Dwn.class).setup().get();
        // Gives the background work time to see only 10 frames before the looper is idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Service_Images.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("Preparing Video 08%", activity.progressText.getText().toString());
        // Supplying the remaining 20 frames lets the waiting work finish.
        addFrames(10, 30);
        assertNotNull(finish(activity));
    }
}
