package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdeMex.flower.video.photo.frame.R;

/**
 * Lists the duration choices from activity.durations and checks the one equal to seconds.
 */
class TimeAdapter extends RecyclerView.Adapter {

    final Act_Video_Show_Multi activity;

    TimeAdapter(Act_Video_Show_Multi multi) {
        activity = multi;
    }

    public MultiOptionViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MultiOptionViewHolder(activity, activity.inflater.inflate(R.layout.item_select_time, parent, false));
    }

    public void bindHolder(MultiOptionViewHolder holder, int position) {
        float f = this.activity.durations[position];
        // Example: 2.0f shows "2.0 Second". The decimal separator follows the default locale.
        holder.textView.setText(String.format("%.1f Second", f));
        // Exact float equality is used, so a row is checked only when seconds is one of
        // the durations values.
        holder.textView.setChecked(f == this.activity.seconds);
        // The listener receives the duration value, not the row position.
        holder.textView.setOnClickListener(new SpeedOptionClickListener(this, f));
    }

    @Override
    public int getItemCount() {
        return activity.durations.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MultiOptionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
