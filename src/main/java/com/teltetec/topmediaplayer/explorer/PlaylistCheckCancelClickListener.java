/*
 * Leaves selection mode in the playlist fragment when its cancel button is clicked.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlaylistCheckCancelClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistCheckCancelClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public void onClick(View view) {
        fragment.resetSelectionMode();
    }
}
