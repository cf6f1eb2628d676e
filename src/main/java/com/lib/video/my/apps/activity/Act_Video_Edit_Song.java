/*
 * Lets the user pick a song from on-screen lists, view it as a scrollable, zoomable waveform, set
 * a start and an end marker, preview the marked range and save it as a new audio file. Every
 * position on screen (startFrame, endFrame, scrollOffset, totalFrames) is a waveform pixel offset,
 * and the WaveformView converts it to seconds, milliseconds or sample frames when playing or
 * saving. Touch and key callbacks from the waveform and the two markers change those offsets.
 * updateDisplay then follows playback, spends fling momentum, eases the scroll toward its target
 * and repositions the markers. finishOpeningSoundFile needs sourcePath set and starts player
 * preparation and audio loading on two threads, and onSoundLoaded sets up the waveform once the
 * audio is ready. Saving shows a spinner and starts a cut thread, and afterSavingSong registers
 * the result in the media store, stores it as the chosen music and finishes.
 */
package com.lib.video.my.apps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lib.video.act.audio.AudioReader;
import com.lib.video.act.effects.EffectsData;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.media.MediaMetadata;
import com.lib.video.my.apps.view.MarkerListener;
import com.lib.video.my.apps.view.MarkerView;
import com.lib.video.my.apps.view.WaveformListener;
import com.lib.video.my.apps.view.WaveformView;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;

public class Act_Video_Edit_Song extends AppCompatActivity
implements WaveformListener, MarkerListener
{
	MediaPlayer		mediaPlayer;
	/**
	 * Only when this is true does onBackPressed release the player.
	 */
	boolean			playerReleasable = false;
	boolean	playing;
    private RecyclerView musicListView, addMusicListView;
	AudioReader soundFile;
	private ImageButton playButton, rewindButton, forwardButton;
	private ImageButton zoomInButton, zoomOutButton;
    private Menu							optionsMenu;
	TextView		startTimeText, endTimeText;
	MarkerView		startMarker, endMarker;
	boolean			startMarkerVisible, endMarkerVisible;
	int				cachedStartFrame, cachedEndFrame;
	int				startFrame, endFrame;
	/**
	 * Track time in ms at which updateDisplay pauses playback; chosen in playFromFrame from where
	 * playback starts relative to the markers.
	 */
	int				playEndMs;
	private boolean			touchActive;
	private float			touchDownX;
	private long			touchDownTime;
	private int				startMarkerLeftOffset, endMarkerLeftOffset;
	private int				markerTopMargin, markerBottomMargin;
	/**
	 * scrollOffset is the pixel offset at the waveform's left edge now; targetScrollOffset is the
	 * offset updateDisplay eases toward when no fling is active.
	 */
	int								scrollOffset, targetScrollOffset;
	/**
	 * Remaining fling momentum in pixels, set from the fling velocity and spent a step at a time
	 * by updateDisplay.
	 */
	private int				flingOffset;
	private int				scrollOffsetAtTouch;
	private int				startFrameAtTouch, endFrameAtTouch;
	/**
	 * playStartMs is where the current preview began on the whole track; playOffsetMs is the track
	 * time that player position 0 stands for (0 when the whole file is loaded).
	 */
	int								playStartMs, playOffsetMs;
	WaveformView	waveform;
	/**
	 * Width of the whole waveform in pixels, from waveform.maxPos(); marker frames are clamped to
	 * 0..totalFrames.
	 */
	int				totalFrames;
	/**
	 * Set from the waveform's measured width in onWaveformLayout and used to centre markers and
	 * the playback cursor.
	 */
	private int				viewportWidth;
	private float			density;
	/**
	 * First posted 100 ms after onCreate.
	 */
	Runnable 				progressUpdater = new UpdateTextRunnable(Act_Video_Edit_Song.this);
	private boolean			markerDragged;
    private Context context;
	private String tempFilePath;
	private Uri tempFileUri;
	boolean autoPlayAfterLoad = false;
	boolean loadingStarted;
	private EffectListAdapter addMusicAdapter;
    private SongListAdapter musicAdapter;
	long loadStartTime;


	private View.OnClickListener forwardClickListener = new ForwardClickListener(
			Act_Video_Edit_Song.this);

	String sourcePath="record";
	private String songTitle;
	private String artistName;
    AudioItem currentSong;
	private String fileExtension;
	File audioFile;

	private View.OnClickListener markStartClickListener = new SetStartClickListener(
			Act_Video_Edit_Song.this);

	private View.OnClickListener markEndClickListener = new SetEndClickListener(
			Act_Video_Edit_Song.this);

	Handler handler;
    /**
     * False until onSoundLoaded runs; playFromFrame only sets up a byte range of the file once it
     * is true.
     */
    boolean																	 soundLoaded;
	boolean canSeekAccurately, songChanged;
	ProgressDialog									progressDialog;
    ArrayList songList;



	private View.OnClickListener playClickListener = new StartClickListener(
			Act_Video_Edit_Song.this);

	private View.OnClickListener rewindClickListener = new RewindClickListener(
			Act_Video_Edit_Song.this);


	private View.OnClickListener toggleClickListener = new ToggleClickListener(
			Act_Video_Edit_Song.this);

	private View.OnClickListener zoomInClickListener = new ZoomInClickListener(
			Act_Video_Edit_Song.this);

	private View.OnClickListener zoomOutClickListener = new ZoomOutClickListener(
			Act_Video_Edit_Song.this);



	private TextWatcher timeTextWatcher = new TimeTextWatcher(Act_Video_Edit_Song.this);

	

	/**
	 * Pauses the player if it is running, clears the waveform's playback cursor with -1 and
	 * switches the button back to its play icon; with a null player only the cursor and button
	 * change.
	 */
	final synchronized void pausePlayback()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
		waveform.setPlayback(-1);
		playing	= false;
		updatePlayButton();
	}

	/**
	 * Any preview is paused before the cut starts. The output is named "temp" plus the source
	 * extension, and buildOutputPath deletes an earlier file of that name first.
	 */
	final void saveSelection()
	{
		if (playing)
		{
			pausePlayback();
		}

		saveSong("temp");
	}

	

	

	/**
	 * Each zoom button is enabled only while the waveform can still zoom that way.
	 */
	final void updateZoomButtons()
	{
		zoomInButton.setEnabled(waveform.canZoomIn());
		zoomOutButton.setEnabled(waveform.canZoomOut());
	}

	private Toolbar toolbar;
    private AdView adView;

    /**
     * Must run after initToolbarViews, which looks up the toolbar installed here.
     */
    private void setupToolbar() {
		setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	}


    private void initToolbarViews() {
		context = this;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	}

	private void setDefaultTitle() {
		setActionBarTitle(getResources().getString(R.string.select_tunes));
	}

	/**
	 * Falls back to the app name when there is no action bar; onSaveInstanceState saves this
	 * value.
	 */
	private String getTitleText() {
		if (getSupportActionBar() != null) {
			return (String)getSupportActionBar().getTitle();
		}
		return getString(R.string.app_name);
	}

	/**
	 * Formats seconds with two decimals, rounding to the nearest hundredth: 3.456 gives 3 and
	 * (45.6 + 0.5) truncated to 46, so "3.46".
	 */
	private String formatSeconds(double d) {
		int seconds = (int) d;
		// Hundredths of a second, rounded.
		int hundredths = (int) ((d - seconds) * 100.0d + 0.5);
		// Rounding can reach 100, as for 1.996 (99.6 + 0.5 = 100.1): the carry goes into the
		// seconds and the result is "2.00".
		if (hundredths >= 100) {
			seconds++;
			hundredths -= 100;
			if (hundredths < 10)
				hundredths *= 10;
		}
		// One digit is padded with a zero, so 2.05 prints as "2.05" and not "2.5".
		if (hundredths < 10) {
			return seconds + ".0" + hundredths;
		}
		return seconds + "." + hundredths;
	}

	/**
	 * Creates the output folder if needed and deletes an existing file of the same name, so the
	 * cut writes a fresh file. The name is the title followed by type, e.g. "temp" + ".mp3".
	 */
	private String buildOutputPath(CharSequence trackTitle, String type) {
		FfmpegUtils.outputDir.mkdirs();
		File file = new File(FfmpegUtils.outputDir, trackTitle + type);
		if (file.exists()) {
			FfmpegUtils.deleteFile(file);
		}
		return file.getAbsolutePath();
	}


    /**
     * Returns the text after the last '/', or the whole string when there is none, because
     * lastIndexOf gives -1 and the substring then starts at 0.
     */
    public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Same rule as getFileName, applied to the URL's path part only, so a query string is not
	 * included.
	 */
	public static String getUrlFileName(URL url) {
		String path = url.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Builds the screen in order: toolbar and title, banner ad, the online music list, then the
	 * editor buttons, waveform and markers, ending with a first updateDisplay.
	 */
	private void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.d_screen_add_tune);
		initAll(savedInstanceState);

        try{
            // With a network the banner is loaded; without one it is collapsed to zero height. Any
            // failure is swallowed so the editor still opens.
            if(Global.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(Act_Video_Edit_Song.this, getString(R.string.app_id_curve));
                this.adView = ((AdView) findViewById(R.id.bannerAds));
                AdRequest adRequest = new AdRequest.Builder()
                                .tagForChildDirectedTreatment(true)
                                .build();
                this.adView.loadAd(adRequest);
            }
            else {
                MobileAds.initialize(Act_Video_Edit_Song.this, getString(R.string.app_id_curve));
                this.adView = ((AdView) findViewById(R.id.bannerAds));
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                layoutParams.height = 0;
            }
        }catch (Exception e){

        }

        try{
            if(Global.isNetworkAvailable(getApplicationContext())) {
                // permitAll lets the main thread do disk and network work without StrictMode
                // complaints before the list task runs.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                new MusicListTask(Act_Video_Edit_Song.this).execute();
            }
            else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){

        }

        findRecyclerViews();

		// Marker offsets and margins in pixels for this screen density.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		// With density 2.0 these are 92 and 96 px: updateDisplay puts the start marker's left edge
		// 92 px left of its frame and the end marker's right edge 96 px right of its frame.
		startMarkerLeftOffset = (int) (46.0F * density);
		endMarkerLeftOffset = (int) (48.0F * density);
		markerTopMargin = (int) (density * 10.0F);
		markerBottomMargin = (int) (density * 10.0F);

		startTimeText = (TextView) findViewById(R.id.dl_edittext_start);
		// Both time fields share one watcher.
		startTimeText.addTextChangedListener(timeTextWatcher);
		endTimeText = (TextView) findViewById(R.id.dl_editext_end);
		endTimeText.addTextChangedListener(timeTextWatcher);

		playButton = (ImageButton) findViewById(R.id.dl_ib_play);
		playButton.setOnClickListener(playClickListener);
		rewindButton = (ImageButton) findViewById(R.id.dl_ib_rewinds);
		rewindButton.setOnClickListener(rewindClickListener);
		forwardButton = (ImageButton) findViewById(R.id.dl_ib_forwards);
		forwardButton.setOnClickListener(forwardClickListener);
		zoomInButton = (ImageButton) findViewById(R.id.dl_ib_zoom_in);
		zoomInButton.setOnClickListener(zoomInClickListener);
		zoomOutButton = (ImageButton) findViewById(R.id.dl_ib_zoom_out);
		zoomOutButton.setOnClickListener(zoomOutClickListener);
		findViewById(R.id.dl_btn_mark_start).setOnClickListener(markStartClickListener);
		findViewById(R.id.dl_btn_mark_end).setOnClickListener(markEndClickListener);
		findViewById(R.id.dl_btn_toggle).setOnClickListener(toggleClickListener);
		updatePlayButton();

		waveform = (WaveformView) findViewById(R.id.dl_wave);
		waveform.setListener(this);
		totalFrames = 0;
		cachedEndFrame = -1;
		cachedStartFrame = -1;
		// onCreate sets soundFile to null before calling this, so from there this branch is
		// skipped and onSoundLoaded sets up the waveform instead.
		if (soundFile != null)
		{
			waveform.setSoundFile(soundFile);
			waveform.applyDensity(density);
			totalFrames = waveform.maxPos();
		}

		startMarker = (MarkerView) findViewById(R.id.dl_mark_start);
		startMarker.setListener(this);
		// Starts fully opaque; updateDisplay sets alpha 0 while a marker is off screen.
		startMarker.setAlpha(255);
		startMarker.setFocusable(true);
		startMarker.setFocusableInTouchMode(true);
		startMarkerVisible = true;

		endMarker = (MarkerView) findViewById(R.id.dl_mark_end);
		endMarker.setListener(this);
		endMarker.setAlpha(255);
		endMarker.setFocusable(true);
		endMarker.setFocusableInTouchMode(true);
		endMarkerVisible = true;

		updateDisplay();
	}

	/**
	 * Marker pixels go to seconds and then to sample frames for the cut. The duration passed is
	 * rounded to whole seconds: a 12.6 s range becomes 13. The spinner cannot be cancelled.
	 */
	private void saveSong(CharSequence title) {
		String outPath = buildOutputPath(title, fileExtension);
		if (outPath == null) {
			showResultMessageById(new Exception(), R.string.filename1);
		} else {
			double startSeconds = waveform.pixelsToSeconds(startFrame);
			double endSeconds = waveform.pixelsToSeconds(endFrame);
			int startSampleFrame = waveform.secondsToFrames(startSeconds);
			int endSampleFrame = waveform.secondsToFrames(endSeconds);
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(R.string.saving1);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new AudioCutThread(this, outPath, startSampleFrame, endSampleFrame,
					(int) (endSeconds - startSeconds + 0.5), title).start();
		}
	}

	/**
	 * The tag is not used; only the message and the exception reach the alert.
	 */
	void handleSaveError(CharSequence tag, CharSequence message, Exception e) {
		showResultMessage(e, message);
	}

	/**
	 * Outputs of 512 bytes or less are deleted and reported as too small. Otherwise the file is
	 * inserted into the media store as music, the new content URI becomes the activity result, and
	 * currentSong is pointed at the file with its duration in ms and stored in AppState before the
	 * activity finishes.
	 */
	void afterSavingSong(CharSequence title, String outPath, File outFile, int duration) {
		if (outFile.length() <= 512L) {
			outFile.delete();
			new AlertDialog.Builder(this).setTitle(R.string.error1)
					.setMessage(R.string.small1)
					.setPositiveButton(R.string.ok1, null).setCancelable(false)
					.show();
		} else {
			long length = outFile.length();
			// The artist column holds a fixed app string, not the source's artist.
			String artist = (String) getResources().getText(R.string.video_name);
			ContentValues values = new ContentValues();
			values.put("_data", outPath);
			values.put("title", title.toString());
			values.put("_size", length);
			values.put("mime_type", "audio/mpeg");
			values.put("artist", artist);
			values.put("duration", duration * 1000);  // the store keeps ms
			values.put("is_music", true);
			setResult(Activity.RESULT_OK,
					new Intent().setData(getContentResolver().insert(
							MediaStore.Audio.Media.getContentUriForPath(outPath), values)));
			currentSong.path = outPath;
			currentSong.duration = duration * 1000;
			AppState.getInstance().setMusic(currentSong);
			finish();
		}
	}

	private void showResultMessageById(Exception e, int messageId) {
		showResultMessage(e, getResources().getText(messageId));
	}

	/**
	 * A non-null exception means failure: the title is the error string and the result is set to
	 * canceled. A null exception gives the success title. The exception's own text is never shown.
	 */
	private void showResultMessage(Exception e, CharSequence message) {
		CharSequence title;
		if (e != null) {
			title = getResources().getText(R.string.error1);
			setResult(Activity.RESULT_CANCELED, new Intent());
		} else {
			title = getResources().getText(R.string.suc1);
		}
		new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
				.setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok1, new ResultDialogListener(this))
				.setCancelable(false).show();
	}

	/**
	 * On first launch the default title is used; after recreation the title saved by
	 * onSaveInstanceState is restored.
	 */
	private void restoreTitle(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			setDefaultTitle();
		} else {
			setActionBarTitle((String) savedInstanceState.getCharSequence("actionBarTitle"));
		}
	}

	/**
	 * Null or empty gives false. The check is case-sensitive, so "song.MP3" is rejected.
	 */
	private boolean isMp3File(String path) {
		return TextUtils.isEmpty(path) ? false : path.endsWith(".mp3");
	}

	/**
	 * Keeps a pixel offset within 0..totalFrames; with 500 total, -20 gives 0 and 530 gives 500.
	 */
	private int clampFrame(int frame) {
		if (frame < 0) {
			frame = 0;
		} else if (frame > totalFrames) {
			frame = totalFrames;
		}
		return frame;
	}

	/**
	 * Returns the text from the last '.' inclusive, e.g. "/a/song.mp3" gives ".mp3". A path with
	 * no dot throws, because lastIndexOf returns -1.
	 */
	private String getFileExtension(String path) {
		return path.substring(path.lastIndexOf('.'), path.length());
	}

	/**
	 * Order matters: the toolbar must be found before it becomes the action bar, and the title can
	 * only be set once the action bar exists.
	 */
	private void initAll(Bundle savedInstanceState) {
		initToolbarViews();
		setupToolbar();
		restoreTitle(savedInstanceState);
	}

	private void setActionBarTitle(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	private void findRecyclerViews() {
		addMusicListView = (RecyclerView) findViewById(R.id.dl_reycle_add_music);
		musicListView = (RecyclerView) findViewById(R.id.dl_recycle_music);
	}

	private void loadSongs(){
		new LoadSongsTask(Act_Video_Edit_Song.this).execute();
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	/**
	 * Vertical list over EffectsData.musicNames.
	 */
	final void setupAddMusicList() {
		addMusicAdapter = new EffectListAdapter(this, EffectsData.musicNames);
		addMusicListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
		addMusicListView.setItemAnimator(new DefaultItemAnimator());
		addMusicListView.setAdapter(addMusicAdapter);
	}

    /**
     * songList must already be filled when this runs.
     */
    final void setupMusicList() {
        musicAdapter = new SongListAdapter(this, songList);
        musicListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        musicListView.setItemAnimator(new DefaultItemAnimator());
        musicListView.setAdapter(musicAdapter);
    }

    /**
     * Queries external audio flagged as music, sorted by title, and keeps only paths ending in
     * ".mp3". Each match becomes an AudioItem with id, title, path, duration and display name.
     * Column indexes are looked up once before the loop, and the cursor is closed before
     * returning.
     */
    final ArrayList queryDeviceSongs(){
        ArrayList songs = new ArrayList();
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "_data", "_display_name", "duration"},
                "is_music != 0", null, "title ASC");
        int idColumn = cursor.getColumnIndex("_id");
        int titleColumn = cursor.getColumnIndex("title");
        int displayNameColumn = cursor.getColumnIndex("_display_name");
        int dataColumn = cursor.getColumnIndex("_data");
        int durationColumn = cursor.getColumnIndex("duration");
        while(cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            if (isMp3File(path)) {
                AudioItem track = new AudioItem();
                track.id = cursor.getLong(idColumn);
                track.title = cursor.getString(titleColumn);
                track.path = path;
                track.duration = cursor.getLong(durationColumn);
                track.displayName = cursor.getString(displayNameColumn);
                songs.add(track);
            }
        }
        cursor.close();
        return songs;
    }



	/**
	 * Needs sourcePath set to the chosen file. Reads its extension and metadata, titles the
	 * window, shows a cancelable horizontal progress dialog, then starts preparing the player and
	 * loading the audio on two threads.
	 */
	final void finishOpeningSoundFile(){
        audioFile = new File(sourcePath);
		fileExtension = getFileExtension(sourcePath);
		MediaMetadata metadata = new MediaMetadata(this, sourcePath);
		songTitle = metadata.title;
		artistName = metadata.artist;
		String title = songTitle;
		// The artist is appended only when known, e.g. "Rain" and "Band" give "Rain - Band".
		if ((artistName != null) && (artistName.length() > 0))
			title = title + " - " + artistName;
		this.setTitle(title);
        loadStartTime = System.currentTimeMillis();
		loadingStarted = true;

		progressDialog = new ProgressDialog(Act_Video_Edit_Song.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.loading1);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(
				new CancelDialogListener(Act_Video_Edit_Song.this));
		progressDialog.show();

		ProgressCallback listener = new ProgressCallback(
				Act_Video_Edit_Song.this);

		// Reset before the threads start, so playFromFrame skips its byte-range setup until
		// onSoundLoaded runs.
		soundLoaded	= false;
        new PlayerPrepareThread(Act_Video_Edit_Song.this).start();
		new LoadAudioThread(Act_Video_Edit_Song.this, listener).start();
	}



	/**
	 * Hands the loaded audio to the waveform and resets scroll, fling and touch state. The markers
	 * go to the track's ends, endFrame is clamped to totalFrames, and the view is redrawn. If
	 * autoPlayAfterLoad is set, playback starts at the start marker.
	 */
	final void onSoundLoaded() {
		waveform.setSoundFile(soundFile);
		waveform.applyDensity(density);
		totalFrames				= waveform.maxPos();
		soundLoaded = true;
		cachedStartFrame	= -1;
		cachedEndFrame		= -1;
		touchActive			= false;
		scrollOffset		= 0;
		targetScrollOffset	= 0;
		flingOffset			= 0;
		resetMarkers();
		if (endFrame > totalFrames)
		{
			endFrame	= totalFrames;
		}
		updateDisplay();
		if (autoPlayAfterLoad)
		{
			playFromFrame(startFrame);
		}
	}

	/**
	 * Called for each redraw step: follows playback, moves the scroll, then pushes marker and
	 * scroll values to the waveform and places both marker views.
	 */
	final synchronized void updateDisplay()
	{
		if (playing)
		{
			// When a byte range of the file is playing, the player's position counts from the
			// start of that range, so playOffsetMs is added to get a time on the whole track.
			int now = mediaPlayer.getCurrentPosition() + playOffsetMs;
			int frames	= waveform.millisecsToPixels(now);
			waveform.setPlayback(frames);
			// Keeps the playback cursor centred in the view.
			setScrollOffset(frames - (viewportWidth / 2));
			if (now >= playEndMs)
			{
				pausePlayback();
			}
		}
		if (!touchActive)
		{
			int delta;
			// Fling momentum: each call scrolls by a thirtieth of the remaining fling and cuts it
			// by 80 toward zero. With 400 the steps are 13, 10, 8, 5 and 2 px, and the fling ends
			// once it falls within ±80.
			if (flingOffset != 0)
			{
				delta = flingOffset / 30;
				if (flingOffset > 80)
				{
					flingOffset	-= 80;
				}
				else if (flingOffset < -80)
				{
					flingOffset	+= 80;
				}
				else
				{
					flingOffset = 0;
				}
				scrollOffset += delta;
				// The fling stops at either end. The right limit is the scroll that puts the
				// track's end at mid-screen.
				if (scrollOffset + (viewportWidth / 2) > totalFrames)
				{
					scrollOffset = totalFrames - (viewportWidth / 2);
					flingOffset = 0;
				}
				if (scrollOffset < 0)
				{
					scrollOffset = 0;
					flingOffset = 0;
				}
				targetScrollOffset = scrollOffset;
			}
			else
			{
				// Without a fling, the scroll eases toward targetScrollOffset by a tenth of the
				// gap, or by one pixel once the gap is 10 or less. A gap of 55 moves 5, then 5,
				// then 4, and the last 10 px go one at a time.
				delta = targetScrollOffset - scrollOffset;
				if (delta > 10)
				{
					scrollOffset += delta / 10;
				}
				else if (delta > 0)
				{
					scrollOffset++;
				}
				else if (delta < -10)
				{
					scrollOffset += delta / 10;
				}
				else if (delta < 0)
				{
					scrollOffset--;
				}
			}
		}
		// The waveform gets the current markers and scroll before it is invalidated, so it redraws
		// with them.
		waveform.setParameters(startFrame,
				endFrame, scrollOffset);
		waveform.invalidate();
		// Each marker is announced with its time, which is empty until the waveform is
		// initialized.
		startMarker.setContentDescription(
				getResources().getText(R.string.marker1) +
				" " + formatFrameTime(startFrame));
		endMarker.setContentDescription(
				getResources().getText(R.string.maker2) +
				" " + formatFrameTime(
				endFrame));
		// Screen x of each marker: its frame minus the scroll, shifted by the density-based
		// offsets from initLayout.
		int startX	= startFrame - scrollOffset - startMarkerLeftOffset;
		int endX	= (endFrame - scrollOffset) - endMarker.getWidth() +
		endMarkerLeftOffset;
		if (startMarker.getWidth() + startX < 0)
		{
			if (startMarkerVisible)
			{
				// Hide the marker while it is off the screen.
				startMarker.setAlpha(0);
				startMarkerVisible	= false;
			}
			// A hidden marker is pinned at x 0.
			startX	= 0;
		}
		else if (!startMarkerVisible)
		{
			// When a hidden marker is back in view, a runnable is posted to show it again; the
			// visible flag stays false until then.
			handler.postDelayed(
					new ShowStartMarkerRunnable(Act_Video_Edit_Song.this),
                    0);
		}
		if (endMarker.getWidth() + endX < 0)
		{
			if (endMarkerVisible)
			{
				// Hide the marker while it is off the screen.
				endMarker.setAlpha(0);
				endMarkerVisible	= false;
			}
			endX	= 0;
		}
		else if (!endMarkerVisible)
		{
			handler.postDelayed(
					new ShowEndMarkerRunnable(Act_Video_Edit_Song.this),
                    0);
		}
		// The start marker sits markerTopMargin below the top; the end marker sits
		// markerBottomMargin above the waveform's bottom.
		startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				startX, markerTopMargin));
		endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				endX, waveform.getMeasuredHeight() - endMarker.getHeight() - markerBottomMargin));
	}

	private void updatePlayButton()
	{
		if (playing)
		{
			playButton.setImageResource(android.R.drawable.ic_media_pause);
			playButton.setContentDescription(getResources().getText(R.string.music_stop1));
		}
		else
		{
			playButton.setImageResource(android.R.drawable.ic_media_play);
			playButton.setContentDescription(getResources().getText(R.string.music_play1));
		}
	}

	/**
	 * Start goes to the pixel for 0 s; onSoundLoaded clamps the end to totalFrames right after
	 * this.
	 */
	private void resetMarkers()
	{
		startFrame = waveform.secondsToPixels(0.0);
		endFrame = waveform.secondsToPixels(this.totalFrames);
	}

	/**
	 * Centres the view on the start marker and redraws; alignStartMarker only sets the target.
	 */
	private void scrollToStartMarker()
	{
		int scrollX	= startFrame - (viewportWidth / 2);
		setScrollAndUpdate(scrollX);
	}

	/**
	 * Sets the scroll target that centres the start marker without redrawing; a later
	 * updateDisplay moves toward it.
	 */
	private void alignStartMarker()
	{
		int scrollX	= startFrame - (viewportWidth / 2);
		setScrollOffset(scrollX);
	}

	private void scrollToEndMarker()
	{
		int scrollX	= endFrame - (viewportWidth / 2);
		setScrollAndUpdate(scrollX);
	}

	private void alignEndMarker()
	{
		int scrollX	= endFrame - (viewportWidth / 2);
		setScrollOffset(scrollX);
	}

	private void setScrollAndUpdate(int offset)
	{
		setScrollOffset(offset);
		updateDisplay();
	}

	/**
	 * Ignored while a touch is in progress. Clamps the target to 0..totalFrames - viewportWidth/2:
	 * with 1000 total and width 400, 900 becomes 800. The lower bound is checked last, so a track
	 * narrower than half the view gives 0.
	 */
	private void setScrollOffset(int offset)
	{
		if (!touchActive)
		{
			targetScrollOffset	= offset;
			if (targetScrollOffset + (viewportWidth / 2) >
					this.totalFrames)
			{
				targetScrollOffset	= totalFrames - (viewportWidth / 2);
			}
			if (targetScrollOffset < 0)
			{
				targetScrollOffset = 0;
			}
		}
	}

	/**
	 * Returns an empty string until the waveform is initialized.
	 */
	final String formatFrameTime(int frame)
	{
		if(this.waveform != null && this.waveform.isInitialized()) {
			return formatSeconds(this.waveform.pixelsToSeconds(frame));
		}
		else {
			return "";
		}
	}

	/**
	 * Toggles playback: if already playing this only pauses. Otherwise it plays from pixel frame up
	 * to a stop point that depends on where frame lies. Before the start marker it stops at the
	 * start marker, after the end marker at the end of the track, otherwise at the end marker.
	 * frame == -1 or a null player does nothing.
	 */
	final synchronized void playFromFrame(int frame)
	{
		if (playing)
		{
			pausePlayback();
		}
		else if (mediaPlayer != null && frame != -1)
		{
			try
			{
				playStartMs	= waveform.pixelsToMillisecs(frame);
				if (frame < startFrame) {
					playEndMs = waveform.pixelsToMillisecs(startFrame);
				}
				else if (frame > endFrame) {
					playEndMs = waveform.pixelsToMillisecs(this.totalFrames);
				}
				else {
					playEndMs = waveform.pixelsToMillisecs(endFrame);
				}
				// Zero means player time equals track time; only a prepared byte range changes
				// this.
				playOffsetMs = 0;
				// Pixel to ms to sample frame; seek turns each frame into a byte offset. Both
				// offsets must be non-negative for the range to be used.
				int nsStartFrame	= waveform.secondsToFrames(playStartMs * 0.001);
				int nsEndFrame	= waveform.secondsToFrames(playEndMs * 0.001);
				int startByte	= soundFile.seek(nsStartFrame);
				int endByte	= soundFile.seek(nsEndFrame);
				// Play only the selected byte range, or the whole file if that fails.
				if (soundLoaded && startByte >= 0 && endByte >= 0)
				{
					try
					{
						mediaPlayer.reset();
						mediaPlayer.setAudioStreamType(
								AudioManager.STREAM_MUSIC);
						// Only bytes startByte to endByte are handed to the player, so player time 0 is
						// playStartMs. That is why playOffsetMs is set to it. The player keeps its
						// own copy of the descriptor, so the stream is closed at once.
						try (FileInputStream in = new FileInputStream(audioFile.getAbsolutePath())) {
							mediaPlayer.setDataSource(in.getFD(), startByte, endByte - startByte);
						}
						mediaPlayer.prepare();
						playOffsetMs	= playStartMs;
					} catch (Exception e)
					{
						System.out.println(
						"Exception trying to play file subset");
						mediaPlayer.reset();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(audioFile.getAbsolutePath());
						mediaPlayer.prepare();
						playOffsetMs				= 0;
					}
				}
				// The listener is set on every start, on the range and whole-file paths alike.
				mediaPlayer.setOnCompletionListener(new
						PlaybackCompletionListener(
						Act_Video_Edit_Song.this));
				playing	= true;
				// With the whole file loaded the player must seek to the start itself; a prepared
				// range already begins at playStartMs.
				if (playOffsetMs == 0)
				{
					mediaPlayer.seekTo(playStartMs);
				}
				mediaPlayer.start();
				updateDisplay();
				updatePlayButton();
			} catch (Exception e)
			{
				// Any failure shows the file error alert, and the non-null exception also sets the
				// result to canceled.
				showResultMessageById(e, R.string.file1);
			}
		}
	}


	/**
	 * Records where and when the touch began, which onWaveformDrag and onWaveformTap measure from.
	 * Any running fling is stopped.
	 */
	@Override
	public void onWaveformTouchStart(float x)
	{
		touchActive					= true;
		touchDownX					= x;
		scrollOffsetAtTouch	= scrollOffset;
		flingOffset					= 0;
		touchDownTime				= System.currentTimeMillis();
	}

	/**
	 * Ends the touch and scrolls to centre the released marker.
	 */
	@Override
	public void onMarkerTouchEnd(MarkerView marker)
	{
		touchActive	= false;
		if (marker == startMarker)
		{
			scrollToStartMarker();
		}
		else
		{
			scrollToEndMarker();
		}
	}

	/**
	 * Saves the finger position and both marker frames, so onMarkerDrag moves from values taken at
	 * touch-down and not from values already changed during the drag.
	 */
	@Override
	public void onMarkerTouchStart(MarkerView marker, float x)
	{
		touchActive					= true;
		touchDownX					= x;
		startFrameAtTouch			= startFrame;
		endFrameAtTouch				= endFrame;
	}

	/**
	 * Moves a marker left by direction pixels. The start marker drags the end by the same clamped
	 * amount: start 100, end 300 and direction 10 give 90 and 290. When the markers coincide,
	 * moving the end moves both.
	 */
	@Override
	public void onMarkerKeyMove(MarkerView marker, int direction)
	{
		markerDragged = true;
		if (marker == startMarker)
		{
			int oldOffset = startFrame;
			startFrame	-= direction;
			startFrame = clampFrame(
					startFrame);
			endFrame	-= oldOffset - startFrame;
			endFrame = clampFrame(
					endFrame);
			scrollToStartMarker();
		}
		if (marker == endMarker)
		{
			if (endFrame == startFrame)
			{
				startFrame	-= direction;
				startFrame = clampFrame(
						startFrame);
				endFrame	= startFrame;
			}
			else
			{
				endFrame	-= direction;
				endFrame = clampFrame(
						endFrame);
			}
			scrollToEndMarker();
		}
		updateDisplay();
	}

	/**
	 * Moving the finger left scrolls right: the offset at touch plus the distance moved left,
	 * clamped. Touch at 200 with offset 50 and finger now at 150 gives 100.
	 */
	@Override
	public void onWaveformDrag(float x)
	{
		scrollOffset = clampFrame(
				(int)(scrollOffsetAtTouch + (touchDownX - x)));
		updateDisplay();
	}

	@Override
	public void onMarkerFocusLost(MarkerView marker)
	{
	}
	/**
	 * The shift is measured from the touch-down point. Dragging the start moves both markers
	 * together (100 and 300 at touch, +40 gives 140 and 340, each clamped). Dragging the end moves
	 * only it, never below the start.
	 */
	@Override
	public void onMarkerDrag(MarkerView marker, float x)
	{
		float delta	= x - touchDownX;
		if (marker == startMarker)
		{
			startFrame	= clampFrame((int)(
					startFrameAtTouch + delta));
			endFrame	= clampFrame((int)(
					endFrameAtTouch + delta));
		}
		else
		{
			endFrame	= clampFrame((int)(endFrameAtTouch + delta));
			if (endFrame < startFrame)
			{
				endFrame	= startFrame;
			}
		}
		updateDisplay();
	}

	/**
	 * Moves a marker right by direction pixels; only the upper bound totalFrames is checked here.
	 * The start marker shifts the end by the amount the start actually moved.
	 */
	@Override
	public void onMarkerStep(MarkerView marker, int direction)
	{
		markerDragged				= true;
		if (marker == startMarker)
		{
			int oldOffset= startFrame;
			startFrame	+= direction;
			if (startFrame > this.totalFrames)
			{
				startFrame	= this.totalFrames;
			}
			endFrame	+= startFrame - oldOffset;
			if (endFrame > this.totalFrames)
			{
				endFrame	= this.totalFrames;
			}
			scrollToStartMarker();
		}
		if (marker == endMarker)
		{
			endFrame	+= direction;
			if (endFrame > this.totalFrames)
			{
				endFrame	= this.totalFrames;
			}
			scrollToEndMarker();
		}
		updateDisplay();
	}

	/**
	 * The velocity is negated so a leftward fling scrolls right; the scroll target is frozen and
	 * updateDisplay spends the momentum.
	 */
	@Override
	public void onWaveformFling(float x)
	{
		touchActive					= false;
		targetScrollOffset	= scrollOffset;
		flingOffset					= (int)(-x);
		updateDisplay();
	}

	/**
	 * Sets the scroll target that centres the released marker, then posts EditSongRunnable after
	 * 100 ms.
	 */
	@Override
	public void onMarkerRelease(MarkerView marker)
	{
		markerDragged	= false;
		if (marker == startMarker)
		{
			alignStartMarker();
		}
		else
		{
			alignEndMarker();
		}
        handler.postDelayed(new EditSongRunnable(Act_Video_Edit_Song.this), 100);
	}

	/**
	 * Captures the view width used for centring. It redraws only while the scroll is still easing
	 * and no marker is being moved by key, while playing, or while a fling is active.
	 */
	@Override
	public void onWaveformLayout()
	{
		viewportWidth = waveform.getMeasuredWidth();
		if (targetScrollOffset != scrollOffset && !markerDragged)
		{
			updateDisplay();
		}
		else if (playing)
		{
			updateDisplay();
		}
		else if (flingOffset != 0)
		{
			updateDisplay();
		}
	}

	/**
	 * Ends the touch and freezes the scroll target at the current offset.
	 */
	@Override
	public void onWaveformTap()
	{
		touchActive					= false;
		targetScrollOffset	= scrollOffset;
		// A short touch counts as a tap.
		if (System.currentTimeMillis() - touchDownTime < 300)
		{
			if (playing)
			{
				// The tapped pixel is touchDownX plus the scroll. Inside the playing range the
				// player seeks there, less playOffsetMs because the player's clock starts at the
				// range; outside it playback pauses.
				int seekMs = waveform.pixelsToMillisecs(
						(int)(touchDownX + scrollOffset));
				if (seekMs >= playStartMs && seekMs < playEndMs)
				{
					mediaPlayer.seekTo(seekMs - playOffsetMs);
				}
				else
				{
					pausePlayback();
				}
			}
			else
			{
				// When stopped, playback starts at the tapped pixel.
				playFromFrame((int)(touchDownX +
						scrollOffset));
			}
		}
	}

	@Override
	public void onWaveformIdle() {
    }

	@Override
	public void onWaveformStop()
	{
		markerDragged	= false;
		this.updateDisplay();
	}

	/**
	 * The result is canceled, so the caller gets no selection.
	 */
	@Override
	public void onBackPressed()
	{
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
		if (playerReleasable)
		{
			mediaPlayer.release();
		}
	}

	/**
	 * The player, sound file and temp fields start empty, and the handler is created before
	 * anything that posts to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tempFilePath = null;
		tempFileUri	= null;
		mediaPlayer				= null;
		playing					= false;
		soundFile				= null;
		markerDragged			= false;
		handler = new Handler();
		initLayout(savedInstanceState);
        loadSongs();
		handler.postDelayed(progressUpdater, 100);

	}

	/**
	 * The clear item is relabelled "My Album" and serves as the toggle between the two music
	 * panes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.i_m_deleteall_done, menu);
        optionsMenu = menu;
        MenuItem mi = menu.findItem(R.id.menu_clear);
        mi.setTitle("My Album");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public View onCreateView(View parent, String name,
			Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Stops playback and releases the player, removes any temporary file and its media store entry, then frees the banner.
	 */
	@Override
	protected void onDestroy()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		mediaPlayer			= null;
		if (tempFilePath != null)
		{
			try
			{
				File f	= new File(tempFilePath);
				// A failed delete is reported, and the media store row is still removed after it.
				if (!f.delete())
				{
					showResultMessageById(new Exception(), R.string.temp_file);
				}
				getContentResolver().delete(tempFileUri, null, null);
			} catch (Exception e)
			{
				showResultMessageById(e, R.string.temp_file);
			}
		}
		try{
			if(adView != null)
				adView.destroy();
		}catch (Exception e){

		}
		super.onDestroy();
	}

	/**
	 * Space plays from the start marker, or pauses if already playing; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		if (keyCode != KeyEvent.KEYCODE_SPACE) {
			handled = super.onKeyDown(keyCode, event);
		} else {
			playFromFrame(startFrame);
			handled = true;
		}
		return handled;
	}

	/**
	 * The clear item swaps which music pane is shown, labels itself with the other pane's name,
	 * and pauses any preview. Done starts saving the marked range and stores currentSong as the
	 * chosen music at once.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_clear:
				if(findViewById(R.id.dl_lin_add_music).isShown()){
					optionsMenu.findItem(R.id.menu_clear).setTitle("Online");
					findViewById(R.id.dl_lin_add_music2).setVisibility(View.VISIBLE);
					findViewById(R.id.dl_lin_add_music).setVisibility(View.GONE);
				}else{
					optionsMenu.findItem(R.id.menu_clear).setTitle("My Album");
					findViewById(R.id.dl_lin_add_music2).setVisibility(View.GONE);
					findViewById(R.id.dl_lin_add_music).setVisibility(View.VISIBLE);
				}
				if(mediaPlayer != null && mediaPlayer.isPlaying())
					pausePlayback();
				break;
			case R.id.menu_done:
				saveSelection();
                AppState.getInstance().setMusic(currentSong);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Banner errors are ignored so pausing continues.
	 */
	@Override
	protected void onPause() {
		try{
			if(adView != null)
				adView.pause();
		}catch (Exception e){

		}
		super.onPause();
	}

	/**
	 * Banner errors are ignored so resuming continues.
	 */
	@Override
	protected void onResume() {
		try{
			if(adView != null)
				adView.resume();
		}catch (Exception e){

		}
		super.onResume();
	}

	/**
	 * Saves the current title so restoreTitle can show it after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putCharSequence("actionBarTitle", getTitleText());
		super.onSaveInstanceState(outState);
	}
}
