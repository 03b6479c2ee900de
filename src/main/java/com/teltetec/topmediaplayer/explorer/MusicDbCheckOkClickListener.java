package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class MusicDbCheckOkClickListener implements View.OnClickListener {
    final MusicDbFragment owner;

    MusicDbCheckOkClickListener(MusicDbFragment owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View arg0) {
		 // Sets the shared static currentPage to 0 before opening the add dialog.
		 MusicDbFragment.currentPage = 0;
		 owner.showAddDialog();
	}
}
