/*
 * Confirms the explorer's checked songs: sets the shared static currentPage to 3, then opens the
 * owning fragment's add dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ExplorerCheckOkClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    ExplorerCheckOkClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        MusicExplorerFragment.currentPage = 3;
        owner.showAddDialog();
    }
}
