package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final MusicDbFragment searchFragment;

    OptionsClickListener(MusicDbFragment original) {
        searchFragment = original;
    }

	@Override
    public void onClick(View v) {
	    // Opens the search-field dialog.
	    searchFragment.showSearchDialog();
    }
}
