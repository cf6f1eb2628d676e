/*
 * Shows the exit screen, with a close button that finishes this activity and a return button that
 * restarts at the splash. When the device is online, a WebView loads a remote exit page; offline,
 * the WebView is removed from layout. The listeners are attached before any WebView work, so both
 * buttons still work if that setup throws, because the exception is caught silently.
 */
package com.obdeMex.flower.video.photo.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lib.video.my.apps.activity.Act_Video_Dwn;
import com.lib.video.my.apps.activity.Global;

public class Frame_Exit extends Activity {
    ImageView returnButton;
    ImageView closeButton;
    private WebView adView;
    private int screenWidth;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit);
        this.closeButton = (ImageView) findViewById(R.id.closebtn);
        this.returnButton = (ImageView) findViewById(R.id.appreturns);
        this.closeButton.setOnClickListener(new ExitFinishListener(this));
        this.returnButton.setOnClickListener(new ExitRestartListener(this));
        try {
            this.adView = (WebView) findViewById(R.id.webAds);
            this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            if (Global.isNetworkAvailable(getApplicationContext())) {
                // Setting the view's own layout params back on it changes no size, but it makes
                // the view request a new layout.
                ViewGroup.LayoutParams params = this.adView.getLayoutParams();
                this.adView.setLayoutParams(params);
                this.adView.getSettings().setJavaScriptEnabled(true);
                this.adView.getSettings().setLoadWithOverviewMode(true);
                this.adView.getSettings().setUseWideViewPort(true);
                // The address is the string from Act_Video_Dwn.toBaseUrl for Global.checksumKey
                // with the relative path appended directly, so no separator is inserted between
                // them.
                this.adView.loadUrl(Act_Video_Dwn.toBaseUrl(Global.checksumKey) + "exit_app/exit_screen.html");
                // A transparent background lets the layout behind the page show through.
                this.adView.setBackgroundColor(Color.TRANSPARENT);
                this.adView.setVisibility(View.VISIBLE);
                return;
            }
            // Reached only offline; GONE, unlike INVISIBLE, frees the WebView's space in the
            // layout.
            this.adView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
