package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.teltetec.topmediaplayer.dialog.InputDialog;

class PlaylistCreateOrBackClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistCreateOrBackClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * In edit mode the button asks for a new list name. Otherwise it leaves check mode, as the back
     * key does, and starts a search.
     */
    public void onClick(View view) {
        if (fragment.isEditMode()) {
            InputDialog inputdialog = new InputDialog(fragment.getActivity());
            inputdialog.showDialog(true);
            inputdialog.setCallback(new AddInputCallback(this, inputdialog));
            inputdialog.show();
        } else {
            fragment.resetSelectionMode();
            fragment.startSearch();
        }
    }
}
