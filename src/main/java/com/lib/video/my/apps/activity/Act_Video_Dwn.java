/*
 * Exports the video on a background thread. prepareFrames starts the frame service when needed and
 * polls AppState.videoImages until every frame exists. createVideo then encodes each frame file as
 * H.264 into an MP4 with jcodec and adds the chosen music, cut to the video's length. An .ogg
 * track is first decoded with JOrbis into a temporary wav. Any exception shows a failure toast and
 * closes the screen. Progress reaches the views through runnables posted to the UI thread.
 */
package com.lib.video.my.apps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.service.Service_Images;
import com.lib.video.my.apps.view.VideoProgressView;
import com.videolib.libffmpeg.FfmpegUtils;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.wav.WavDemuxer;
import org.jcodec.codecs.wav.WavHeader;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.TrackType;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Makes the video: Preparing waits for every frame of the preview, Creating encodes them with the
 * chosen music into an MP4 in the output folder; then the made video is shown.
 */
public class Act_Video_Dwn extends AppCompatActivity {

    ProgressBar progressBar;
    TextView progressText;
    VideoProgressView progressView;
    private InterstitialAd interstitialAd;
    private AppState application;
    /**
     * createVideo sets this and continueAfterAd reads it, so the result screen can only open after
     * createVideo has finished.
     */
    private File videoFile;

    // Global's keys are hidden strings; the key is handed back as it is.
    public static String toBaseUrl(String key) {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_video_dwn);
        application = AppState.getInstance();
        progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
        progressText = (TextView) findViewById(R.id.video_progress_text);
        progressView = (VideoProgressView) findViewById(R.id.video_progress_view);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.video_interstitial_id));
        interstitialAd.setAdListener(new AdClosedListener(this));
        // Loading starts at once, so the interstitial may be ready when encoding ends.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The native ad is inflated and added to the placeholder whenever it loads, apart from the
        // export.
        new AdLoader.Builder(this, getString(R.string.video_native_id)).forUnifiedNativeAd(ad -> {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_big, null);
            populateNativeAdView(ad, adView);
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(adView);
        }).build().loadAd(new AdRequest.Builder().build());
        // Encoding runs off the UI thread, and the views are touched only through runOnUiThread.
        new Thread(this::makeVideo).start();
    }

    private void makeVideo() {
        try {
            prepareFrames();
            createVideo();
            // The ad step runs only after both stages have succeeded; any exception goes to the
            // toast instead.
            runOnUiThread(this::showAd);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                Toast.makeText(this, R.string.video_failed, Toast.LENGTH_LONG).show();
                finish();
            });
        }
    }

    // Waits until the frame service has written (images - 1) * 30 frames.
    private void prepareFrames() throws InterruptedException {
        // Each pair of neighbouring images makes 30 frames, so 5 images need 120. With one image
        // total is 0 and the loop never runs, so its division is not reached.
        int total = (application.getSelectedImages().size() - 1) * 30;
        // The service is started only when frames are missing and it is not already running.
        if (application.videoImages.size() < total && !Service_Images.isRunning) {
            startService(new Intent(this, Service_Images.class));
        }
        while (application.videoImages.size() < total) {
            // Percent of frames ready, posted every 100 ms; 45 of 120 gives 37.
            runOnUiThread(new PreparingProgressRunnable(this, application.videoImages.size() * 100 / total));
            Thread.sleep(100);
        }
        runOnUiThread(new PreparingProgressRunnable(this, 100));
    }

    // One frame each 50 x seconds ms, as in the preview; the music is cut to the video's length.
    private void createVideo() throws Exception {
        FfmpegUtils.outputDir.mkdirs();
        videoFile = new File(FfmpegUtils.outputDir, "Video_" + System.currentTimeMillis() + ".mp4");
        // The default 2 seconds gives 100 ms per frame, so each image pair's 30 frames fill 3
        // seconds.
        int frameMs = Math.round(50 * application.getSecond());
        int count = application.videoImages.size();
        // The channel is closed in finally even when encoding fails; muxer.finish runs only on
        // success.
        SeekableByteChannel out = NIOUtils.writableChannel(videoFile);
        try {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
            H264Encoder encoder = H264Encoder.createH264Encoder();
            MuxerTrack videoTrack = null;
            Transform transform = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J);
            ByteBuffer buffer = null;
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(application.videoImages.get(i));
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                // The bitmap is recycled once its pixels are copied, so only one decoded frame is
                // held at a time.
                bitmap.recycle();
                Picture rgb = Picture.create(w, h, ColorSpace.RGB);
                byte[] data = rgb.getPlaneData(0);
                for (int p = 0; p < pixels.length; p++) {
                    // Pixels are stored R, G, B interleaved, each value less 128, so 255 becomes
                    // 127 and 0 becomes -128.
                    data[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
                    data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
                    data[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
                }
                Picture yuv = Picture.create(w, h, ColorSpace.YUV420J);
                transform.transform(rgb, yuv);
                // The track and buffer are sized from the first frame, so later frames must share
                // its size.
                if (videoTrack == null) {
                    videoTrack = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(w, h), ColorSpace.YUV420J));
                    buffer = ByteBuffer.allocate(encoder.estimateBufferSize(yuv));
                }
                buffer.clear();
                VideoEncoder.EncodedFrame frame = encoder.encodeFrame(yuv, buffer);
                // Times are in ms on a 1000 timescale: with 100 ms frames, frame 7 starts at 700
                // and lasts 100.
                videoTrack.addFrame(Packet.createPacket(frame.getData(), (long) i * frameMs, 1000, frameMs, i,
                        frame.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
                runOnUiThread(new CreatingProgressRunnable(this, (i + 1) * 100 / count));
            }
            // jcodec carries mp3, wav (PCM) and ADTS aac in an MP4; ogg's Vorbis goes in as PCM, decoded to a wav first.
            String path = application.getMusic() == null ? "" : application.getMusic().getPath();
            // With no music the path is empty and matches no pattern, so the MP4 gets no audio
            // track.
            if (path.matches("(?i).+\\.ogg")) {
                path = oggToWav(path);
            }
            if (path.matches("(?i).+\\.(mp3|wav|aac)")) {
                SeekableByteChannel in = NIOUtils.readableChannel(new File(path));
                try {
                    // The extension alone picks the demuxer.
                    DemuxerTrack music = path.matches("(?i).+\\.aac") ? adtsTrack(in) : path.matches("(?i).+\\.mp3") ? new MPEGAudioDemuxer(in) : new WavDemuxer(in);
                    if (music instanceof WavDemuxer) { // its header read leaves the channel past the samples' start
                        in.setPosition(WavHeader.read(new File(path)).dataOffset);
                    }
                    MuxerTrack audioTrack = muxer.addAudioTrack(music.getMeta().getCodec(), music.getMeta().getAudioCodecMeta());
                    Packet packet;
                    // Packets are added while they start before the video's end: 120 frames of 100
                    // ms stop the audio at 12 s. Music shorter than the video ends early and is
                    // not looped.
                    while ((packet = music.nextFrame()) != null && packet.getPtsD() * 1000 < (double) count * frameMs) {
                        audioTrack.addFrame(packet);
                    }
                } finally {
                    in.close();
                }
            }
            // finish writes the MP4 index, so it must follow every frame of both tracks.
            muxer.finish();
        } finally {
            out.close();
        }
        runOnUiThread(new CreatingProgressRunnable(this, 100));
    }

    // The ADTS frames of an .aac file as packets of 1024 samples (the MP4 muxer takes each frame's header off).
    private static DemuxerTrack adtsTrack(SeekableByteChannel in) throws IOException {
        // The whole file is held in memory. Each header is read from a duplicate, so data moves
        // only when NIOUtils.read takes the frame.
        ByteBuffer data = NIOUtils.fetchFromChannel(in, (int) in.size());
        ADTSParser.Header first = ADTSParser.read(data.duplicate());
        // The format is described by 16 bits and the first header's sample rate and channel
        // configuration.
        DemuxerTrackMeta meta = new DemuxerTrackMeta(TrackType.AUDIO, Codec.AAC, 0, null, 0, null, null,
                AudioCodecMeta.fromAudioFormat(new AudioFormat(first.getSampleRate(), 16, first.getChanConfig(), true, false)));
        return new DemuxerTrack() {
            long n;

            public Packet nextFrame() {
                // A header needs 7 bytes, so fewer remaining bytes end the track.
                ADTSParser.Header h = data.remaining() < 7 ? null : ADTSParser.read(data.duplicate());
                // Packet n starts at n * 1024 on the sample rate timescale, so at 44100 Hz frame
                // 43 starts at 44032. Every packet is marked as a key frame.
                return h == null ? null : Packet.createPacket(NIOUtils.read(data, h.getSize()), n * 1024, first.getSampleRate(), 1024, n++, Packet.FrameType.KEY, null);
            }

            public DemuxerTrackMeta getMeta() {
                return meta;
            }
        };
    }

    // The Vorbis of an .ogg file decoded into a 16-bit wav in the temp folder.
    private static String oggToWav(String path) throws IOException {
        byte[] ogg = Files.readAllBytes(new File(path).toPath());
        SyncState sync = new SyncState();
        sync.init();
        // The whole file goes into the sync layer at once, so the loop below only drains pages
        // already buffered.
        int at = sync.buffer(ogg.length);
        System.arraycopy(ogg, 0, sync.data, at, ogg.length);
        sync.wrote(ogg.length);
        StreamState stream = new StreamState();
        Page page = new Page();
        com.jcraft.jogg.Packet packet = new com.jcraft.jogg.Packet();
        Info info = new Info();
        Comment comment = new Comment();
        DspState dsp = new DspState();
        Block block = new Block(dsp);
        info.init();
        comment.init();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        float[][][] samples = new float[1][][];
        int headers = 0;
        while (sync.pageout(page) == 1) {
            if (page.bos() != 0) {
                // A beginning-of-stream page sets the stream state up again with that page's
                // serial.
                stream.init(page.serialno());
            }
            stream.pagein(page);
            while (stream.packetout(packet) == 1) {
                if (headers < 3) { // identification, comment and setup headers come first
                    if (info.synthesis_headerin(comment, packet) < 0) {
                        throw new IOException("Not Vorbis: " + path);
                    }
                    if (++headers == 3) {
                        // Decoding needs the three headers first, then the synthesis state and
                        // block.
                        dsp.synthesis_init(info);
                        block.init(dsp);
                    }
                } else if (block.synthesis(packet) == 0) {
                    dsp.synthesis_blockin(block);
                    int[] index = new int[info.channels];
                    int n;
                    // samples[0][c] is channel c's buffer, and index[c] is its first ready sample.
                    while ((n = dsp.synthesis_pcmout(samples, index)) > 0) {
                        for (int i = 0; i < n; i++) {
                            for (int c = 0; c < info.channels; c++) {
                                // A float in -1..1 is scaled and clamped to 16 bits, so 0.5
                                // becomes 16383. The value is written low byte first, with the
                                // channels interleaved.
                                int v = Math.max(-32768, Math.min(32767, (int) (samples[0][c][index[c] + i] * 32767)));
                                pcm.write(v);
                                pcm.write(v >> 8);
                            }
                        }
                        // Tells the decoder that n samples were consumed.
                        dsp.synthesis_read(n);
                    }
                }
            }
        }
        // A file that never gave three headers is rejected.
        if (headers < 3) {
            throw new IOException("Not Vorbis: " + path);
        }
        FfmpegUtils.tempFolder.mkdirs();
        // The wav has a fixed name, so each export overwrites it.
        File wav = new File(FfmpegUtils.tempFolder, "music.wav");
        SeekableByteChannel out = NIOUtils.writableChannel(wav);
        try {
            // Sample frames are bytes / 2 / channels, so 88200 bytes of stereo make 22050.
            WavHeader.createWavHeader(new AudioFormat(info.rate, 16, info.channels, true, false), pcm.size() / 2 / info.channels).write(out);
            out.write(ByteBuffer.wrap(pcm.toByteArray()));
        } finally {
            out.close();
        }
        return wav.getPath();
    }

    private void showAd() {
        // A loaded interstitial is shown; otherwise continueAfterAd runs directly.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            continueAfterAd();
        }
    }

    void continueAfterAd() {
        // Opens the result screen with the file's absolute path in extra video_path, then closes
        // this screen.
        Intent intent = new Intent(this, Act_Video_Last_Screen.class);
        intent.putExtra("video_path", videoFile.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
        // The native ad's video callbacks are given this activity.
        ad.getVideoController().setVideoLifecycleCallbacks(new DownloadVideoEndCallback(this));
    }
}
