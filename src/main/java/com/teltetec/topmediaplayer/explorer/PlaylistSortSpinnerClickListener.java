/*
 * Forwards a click on the playlist page's sort spinner to the fragment passed at construction,
 * which owns the sort dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlaylistSortSpinnerClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistSortSpinnerClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * This click handler only opens the sort dialog.
     */
    public void onClick(View view) {
        fragment.showSortDialog();
    }
}
