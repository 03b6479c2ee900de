/*
 * Switches the owning explorer list into multi-select: choice mode becomes multiple, checks are
 * cleared before check mode is turned on and rows redrawn, and the normal bar is swapped for the
 * check bar.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AbsListView;

class EnterCheckModeClickListener implements View.OnClickListener {
    final MusicExplorerFragment owner;

    EnterCheckModeClickListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        owner.adapter.setAllChecked(false);
        owner.adapter.setCheckMode(true);
        owner.adapter.notifyDataSetChanged();
        owner.selectLayout.setVisibility(View.GONE);
        owner.checkLayout.setVisibility(View.VISIBLE);
    }
}
