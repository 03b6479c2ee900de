package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ExplorerBackClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    ExplorerBackClickListener(MusicExplorerFragment owner) {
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
