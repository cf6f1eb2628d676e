/*
 * Runs the start screen. Online, it loads a remote start page into a WebView and collapses the
 * icon; offline, it collapses the WebView instead. The start button moves on to Act_Video_Slash.
 * Back opens Frame_Exit when online, or otherwise shows a dialog where Yes finishes this activity
 * and No only closes the dialog.
 */
package com.obdeMex.flower.video.photo.frame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.lib.video.my.apps.activity.Act_Video_Dwn;
import com.lib.video.my.apps.activity.Global;

@SuppressLint({"SetJavaScriptEnabled"})
public class Frame_Splash extends Activity {
    private Button startButton;
    private WebView adView;
    private ImageView iconView;

    @TargetApi(21)
    private void applyStatusBarColor(int color) {
        // The version check keeps API 21 window calls off older devices. setStatusBarColor only
        // takes effect once the window draws system bar backgrounds, which is why the flag is
        // added first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onBackPressed() {
        try {
            Intent intent;
            if (Global.isNetworkAvailable(getApplicationContext())) {
                intent = new Intent(this, Frame_Exit.class);
                // CLEAR_TASK set with setFlags overwrites any earlier flags, so this task is
                // emptied and the exit screen starts as its root; finish() also ends this
                // instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);  // CLEAR_TASK needs NEW_TASK
                startActivity(intent);
                finish();
                return;
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Are you sure want to Exit ?");
            // A cancelable dialog lets a back press close it without quitting, just like No.
            alert.setCancelable(true);
            alert.setPositiveButton("Yes", new SplashQuitListener(this));
            alert.setNegativeButton("No", new SplashCancelListener(this));
            alert.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        try {
            this.adView = (WebView) findViewById(R.id.webAds);
            this.iconView = (ImageView) findViewById(R.id.imgIcon);
            if (Global.isNetworkAvailable(getApplicationContext())) {
                // The height is set directly in onCreate, before the first layout pass, so the
                // icon takes no space while the page is shown.
                this.iconView.getLayoutParams().height = 0;
                ViewGroup.LayoutParams params = this.adView.getLayoutParams();
                this.adView.setLayoutParams(params);
                this.adView.getSettings().setJavaScriptEnabled(true);
                this.adView.getSettings().setLoadWithOverviewMode(true);
                this.adView.getSettings().setUseWideViewPort(true);
                // Unlike the exit screen, this page also gets DOM storage.
                this.adView.getSettings().setDomStorageEnabled(true);
                this.adView.loadUrl(Act_Video_Dwn.toBaseUrl(Global.checksumKey) + "strat_app/start_screen.html");
                this.adView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.adView.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        // The status bar colour and the start button are set up after the try, so they still run
        // if the ad setup throws.
        applyStatusBarColor(getResources().getColor(R.color.app_color));
        this.startButton = (Button) findViewById(R.id.imgSTart);
        this.startButton.setOnClickListener(new SplashStartListener(this));
    }
}
