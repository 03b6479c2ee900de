/*
 * Caches a playlist row's check box, thumbnail and two texts so PlaylistAdapter.getView can reuse
 * them through the row's tag.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PlaylistViewHolder {

    CheckBox checkBox;
    ImageView thumbnail;
    TextView nameText;
    TextView infoText;

    final PlaylistAdapter adapter;

    PlaylistViewHolder(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

}
