/*
 * Grid adapter that draws one cell for each entry in the list it is given. For each position it
 * reads the matching name and free flag from EffectLists, so those lists must be index-aligned
 * with the given list. Each cell shows a thumbnail loaded with Glide and a label that depends on
 * whether the effect is already unpacked under the activity's outputDir. Tapping a cell goes to
 * EffectClickListener, with the position stored as the view tag.
 */
package com.lib.video.act.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdeMex.flower.video.photo.frame.R;

import java.io.File;
import java.util.ArrayList;

public class EffectsAdapter extends BaseAdapter {
    final Act_Video_Theme activity;
    private ArrayList items;

    public EffectsAdapter(Act_Video_Theme activity, ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams", "NewApi"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            // A new view is inflated on every call and convertView is not reused, so the tag and
            // listener never carry over from an earlier position.
            view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_effects_dwn, null);
            ImageView imgThumb = (ImageView) view.findViewById(R.id.imgThemeDwn);
            imgThumb.setClipToOutline(true);
            TextView textView = (TextView) view.findViewById(R.id.txtThemeDwn);
            // A thumb.png inside outputDir/<name> marks the effect as unpacked and gives "Apply".
            // Otherwise an Is_Free value of "Free", in any letter case, gives "Download Now", and
            // any other value gives "Get Now".
            if (new File(this.activity.outputDir + "/" + EffectLists.filterNames.get(position) + "/thumb.png").isFile())
                textView.setText("Apply");
            else if (EffectLists.freeFlags.get(position).equalsIgnoreCase("Free")) textView.setText("Download Now");
            else textView.setText("Get Now");
            Glide.with(activity).load(EffectLists.thumbUrls.get(position)).into(imgThumb);
            view.setTag(position);
            view.setOnClickListener(new EffectClickListener(this));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return view;
    }


}
