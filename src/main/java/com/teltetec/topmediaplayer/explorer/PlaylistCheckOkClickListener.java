package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlaylistCheckOkClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistCheckOkClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public void onClick(View view) {
        // Page 1 is set before the menu opens, as for a row tap, but no row is given here (-1).
        PlaylistFragment.currentPage = 1;
        fragment.showAddMenu(1, -1);
    }
}
