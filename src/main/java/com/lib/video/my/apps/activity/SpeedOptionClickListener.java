/*
 * Applies a chosen frame speed on the multi screen.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class SpeedOptionClickListener implements View.OnClickListener {
	private final float   speed;
	final TimeAdapter adapter;

	SpeedOptionClickListener(
			final TimeAdapter adapter, final float speed) {
		this.adapter = adapter;
		this.speed = speed;
	}

	@Override
	public void onClick(final View v) {
		// Stores the speed on the activity and in the application. It then refreshes the list so
		// the checked row follows the choice, and resumes playback with the new delay.
		adapter.activity.seconds = speed;
		adapter.activity.application.setSecond(adapter.activity.seconds);
		adapter.notifyDataSetChanged();

		adapter.activity.playbackControls.hideControls();
	}
}
