package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    RefreshClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * Each click reloads the list through the fragment's refreshList.
     */
    public void onClick(View view) {
        fragment.refreshList();
    }
}
