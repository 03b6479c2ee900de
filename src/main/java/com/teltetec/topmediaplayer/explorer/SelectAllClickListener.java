package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    SelectAllClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * If every item is already checked, this unchecks all. Otherwise it checks all.
     */
    public void onClick(View v) {
        if (owner.adapter.isAllSelected()) {
            owner.adapter.setAllChecked(false);
        } else {
            owner.adapter.setAllChecked(true);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
