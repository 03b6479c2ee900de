package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final MusicDbFragment searchFragment;

    SearchClickListener2(MusicDbFragment original) {
        searchFragment = original;
    }

	@Override
    public void onClick(View v) {
	    // Opens the sort dialog.
	    searchFragment.showSortDialog();
    }

}
