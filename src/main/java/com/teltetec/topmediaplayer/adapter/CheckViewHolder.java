/*
 * Caches one row's views for MusicCheckAdapter. getView stores it as the row view's tag and reads
 * it back when a view is recycled.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CheckViewHolder {
    final MusicCheckAdapter adapter;
    ImageView thumbnail;
    TextView nameText;
    CheckBox checkBox;
    TextView subInfoText;

    CheckViewHolder(MusicCheckAdapter musicCheckAdapter) {
        adapter = musicCheckAdapter;
    }
}
