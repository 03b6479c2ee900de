/*
 * Forwards a tap on the explorer's search spinner to the owning fragment, which decides what the
 * search dialog offers.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ExplorerSearchSpinnerClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    ExplorerSearchSpinnerClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the owning fragment's search dialog.
     */
    public void onClick(View v) {
        owner.showSearchDialog();
    }
}
