/*
 * Clears the adapter's allChecked on any box click, so later binds draw each box from its item's
 * own flag.
 */
package com.teltetec.topmediaplayer.adapter;

import android.view.View;

class MusicListClickListener implements View.OnClickListener {

	final MusicListAdapter adapter;

	MusicListClickListener(MusicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		if (adapter.allChecked) {
			adapter.allChecked = false;
		}

	}

}
