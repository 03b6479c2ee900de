/*
 * Leaves check mode in the music database list when its cancel button is clicked.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class MusicDbCheckCancelClickListener implements View.OnClickListener {
    final MusicDbFragment owner;

    MusicDbCheckCancelClickListener(MusicDbFragment owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
		owner.exitCheckMode();
	}
}
