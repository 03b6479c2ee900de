/*
 * Toggles select-all on the playlist adapter: if every row is checked, all rows are unchecked,
 * otherwise all are checked, and then the list is redrawn.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlaylistSelectAllClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistSelectAllClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public void onClick(View view) {
        if (fragment.playlistAdapter.getAllChecked()) {
            fragment.playlistAdapter.selectAll(false);
        } else {
            fragment.playlistAdapter.selectAll(true);
        }
        fragment.playlistAdapter.notifyDataSetChanged();
    }
}
