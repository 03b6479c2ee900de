/*
 * Holds the row views looked up once in MusicListAdapter.getView and stored as the row's tag for
 * reuse.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MusicViewHolder {
	CheckBox checkBox;
	ImageView thumbnail;
	TextView nameText;
	TextView infoText;

	final MusicListAdapter adapter;

	MusicViewHolder(MusicListAdapter adapter) {
		this.adapter = adapter;
	}

}
