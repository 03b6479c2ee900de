package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ExplorerBackClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    ExplorerBackClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Goes back to the folder list only when a folder is open, leaving check mode as the back key
     * does.
     */
    public void onClick(View v) {
        if (!owner.isShowingFolders()) {
            owner.resetSelectionUi();
            owner.showFolders();
        }
    }
}
