/*
 * Forwards a tap on the song library's sort spinner to the owning fragment and keeps no state
 * beyond that reference.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class MusicDbSortSpinnerClickListener implements View.OnClickListener {
    final MusicDbFragment searchFragment;

    MusicDbSortSpinnerClickListener(MusicDbFragment original) {
        searchFragment = original;
    }

	@Override
    public void onClick(View v) {
	    // Opens the sort dialog.
	    searchFragment.showSortDialog();
    }

}
