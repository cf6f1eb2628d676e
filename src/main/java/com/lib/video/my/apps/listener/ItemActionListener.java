/*
 * A single callback shared by the list adapters.
 */
package com.lib.video.my.apps.listener;

import android.view.View;

/**
 * Told when an item of a list is acted on (selected, removed, moved).
 */
public interface ItemActionListener {
    /**
     * view may be null, as PreviewImageAdapter's moves pass none.
     */
    void onItemAction(View view, Object item);
}
