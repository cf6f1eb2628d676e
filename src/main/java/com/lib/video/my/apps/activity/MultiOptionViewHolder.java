/*
 * Row holder for the multi screen's option lists. It keeps the row's checked text view, found by
 * the standard android.R.id.text1 id.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

public class MultiOptionViewHolder extends RecyclerView.ViewHolder {
	CheckedTextView textView;

	final Act_Video_Show_Multi activity;

	public MultiOptionViewHolder(
			final Act_Video_Show_Multi activity,
			final View itemView) {
		super(itemView);
		this.activity = activity;
		// Null if the inflated row layout has no view with that id.
		textView = itemView
				.findViewById(android.R.id.text1);
	}
}
