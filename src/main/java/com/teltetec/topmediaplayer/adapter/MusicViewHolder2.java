/*
 * Caches one row's views for MusicListAdapter2. getView stores it as the row's tag and retrieves
 * it when a view is recycled.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MusicViewHolder2 {
    final MusicListAdapter2 adapter;
    ImageView thumbnail;
    TextView nameText;
    CheckBox checkBox;
    TextView subInfoText;

    MusicViewHolder2(MusicListAdapter2 musicListAdapter) {
        adapter = musicListAdapter;
    }

}
