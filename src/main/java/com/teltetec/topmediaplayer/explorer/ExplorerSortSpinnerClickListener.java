/*
 * Forwards a tap on the explorer's sort spinner to the owning fragment, which builds and shows the
 * sort choices.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ExplorerSortSpinnerClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    ExplorerSortSpinnerClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the owning fragment's sort dialog.
     */
    public void onClick(View v) {
        owner.showSortDialog();
    }
}
