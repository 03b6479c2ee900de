package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlayAllClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlayAllClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public void onClick(View view) {
        // Mode 1 is set before loading, as for a row tap, but no row is given here (-1).
        PlaylistFragment.mode = 1;
        fragment.loadPlaylist(1, -1);
    }
}
