/*
 * Hands a tap on the song library's search spinner to its owning fragment, which shows the choice
 * of search field.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class MusicDbSearchSpinnerClickListener implements View.OnClickListener {
    final MusicDbFragment searchFragment;

    MusicDbSearchSpinnerClickListener(MusicDbFragment original) {
        searchFragment = original;
    }

	@Override
    public void onClick(View v) {
	    // Opens the search-field dialog.
	    searchFragment.showSearchDialog();
    }
}
