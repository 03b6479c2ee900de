/*
 * Routes a click on the playlist page's search spinner to the fragment passed at construction,
 * which owns the search dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlaylistSearchSpinnerClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistSearchSpinnerClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * Each click opens the fragment's search dialog.
     */
    public void onClick(View view) {
        fragment.showSearchDialog();
    }
}
