/*
 * Click handler that flips the owner's song list between all rows checked and all unchecked.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class SelectAllListener implements View.OnClickListener {
    final MusicDbFragment owner;

    SelectAllListener(MusicDbFragment owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View arg0) {
		if(owner.songAdapter.isAllChecked()) {
			owner.songAdapter.checkAll(false);
		}else {
			owner.songAdapter.checkAll(true);
		}
		// Redraws the list so the new check states appear.
		owner.songAdapter.notifyDataSetChanged();
	}
}
