/*
 * Leaves check mode when the cancel button is tapped, by calling resetSelectionUi on the fragment
 * it was built with.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class CheckCancelListener implements View.OnClickListener {

    final MusicExplorerFragment fragment;

    CheckCancelListener(MusicExplorerFragment musicExplorerFragment) {
        this.fragment = musicExplorerFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetSelectionUi();
    }
}
