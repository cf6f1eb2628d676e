/*
 * Lists the photo screen's duration choices as checkable rows. Each row shows one value from
 * activity.durations, is checked when that value equals activity.seconds, and gets a
 * TimeOptionClickListener that applies the value. The item count is the array length, so an empty
 * array shows no rows.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdeMex.flower.video.photo.frame.R;

class TimeOptionAdapter extends RecyclerView.Adapter {

    final Act_Video_Show_Photo activity;

    TimeOptionAdapter(final Act_Video_Show_Photo activity) {
        this.activity = activity;
    }

    public PhotoOptionViewHolder createHolder(final ViewGroup parent,
                                              final int viewType) {
        return new PhotoOptionViewHolder(
                activity,
                activity.inflater.inflate(
                        R.layout.item_select_time, parent,
                        false));
    }

    public void bindHolder(final PhotoOptionViewHolder holder,
                           final int position) {
        final float time = activity.durations[position];
        // A value of 2.5f shows as "2.5 Second". The format uses the default locale, so some
        // locales print a comma as the decimal separator.
        holder.textView.setText(String.format(
                "%.1f Second", time));
        // Exact float comparison; it matches when seconds was assigned from this same array entry,
        // as the click listener does.
        holder.textView.setChecked(time == activity.seconds);
        holder.textView
                .setOnClickListener(new TimeOptionClickListener(this, time));
    }

    @Override
    public int getItemCount() {
        return activity.durations.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns PhotoOptionViewHolder instances.
        bindHolder((PhotoOptionViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent,
                viewType);
    }
}
