package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class DeleteClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    DeleteClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * This click handler only opens the sort dialog.
     */
    public void onClick(View view) {
        fragment.showSortDialog();
    }
}
