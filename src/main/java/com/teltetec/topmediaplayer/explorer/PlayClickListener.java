package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    PlayClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the owning fragment's sort dialog.
     */
    public void onClick(View v) {
        owner.showSortDialog();
    }
}
