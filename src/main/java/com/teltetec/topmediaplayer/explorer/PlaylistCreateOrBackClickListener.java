package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.teltetec.topmediaplayer.dialog.InputDialog;

class PlaylistCreateOrBackClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistCreateOrBackClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * While the playlist names are shown, the button asks for a new list name. Otherwise it leaves
     * check mode, as the back key does, and goes back to the names.
     */
    public void onClick(View view) {
        if (fragment.isShowingPlaylistNames()) {
            InputDialog inputdialog = new InputDialog(fragment.getActivity());
            inputdialog.showDialog(true);
            inputdialog.setCallback(new AddInputCallback(this, inputdialog));
            inputdialog.show();
        } else {
            fragment.resetSelectionMode();
            fragment.showPlaylistNames();
        }
    }
}
