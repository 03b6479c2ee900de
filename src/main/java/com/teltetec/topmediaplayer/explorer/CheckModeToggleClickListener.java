package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class CheckModeToggleClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    CheckModeToggleClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Starts a search only when the fragment is not in select mode, leaving check mode as the back
     * key does.
     */
    public void onClick(View v) {
        if (!owner.isSelectMode()) {
            owner.resetSelectionUi();
            owner.startSearch();
        }
    }
}
