/*
 * Row holder for the photo screen's time list. It keeps the row's checked text view, found by
 * android.R.id.text1.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

public class PhotoOptionViewHolder extends RecyclerView.ViewHolder {
	CheckedTextView textView;

	final Act_Video_Show_Photo activity;
	public PhotoOptionViewHolder(
			final Act_Video_Show_Photo activity, final View itemView) {
		super(itemView);
		this.activity = activity;
		// Null if item_select_time lacks a view with that id.
		textView = itemView
				.findViewById(android.R.id.text1);
	}

}
