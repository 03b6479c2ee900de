/*
 * Toggles every row's check in the explorer adapter: all checked becomes none, anything else
 * becomes all, then the list is redrawn.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ExplorerSelectAllClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    ExplorerSelectAllClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.adapter.isAllChecked()) {
            owner.adapter.checkAll(false);
        } else {
            owner.adapter.checkAll(true);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
