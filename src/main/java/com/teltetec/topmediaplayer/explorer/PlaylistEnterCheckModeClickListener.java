package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class PlaylistEnterCheckModeClickListener implements android.view.View.OnClickListener {
    final PlaylistFragment fragment;

    PlaylistEnterCheckModeClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public void onClick(View view) {
        // 2 is CHOICE_MODE_MULTIPLE. Every check is cleared before check mode starts, including
        // rows of other lists bound while their songs were checked on another page.
        fragment.playlistListView.setChoiceMode(2);
        fragment.playlistAdapter.selectAll(false);
        fragment.playlistAdapter.clearSelection();
        fragment.playlistAdapter.setSelectionMode(true);
        fragment.playlistAdapter.notifyDataSetChanged();
        // 8 is GONE and 0 is VISIBLE, so the select bar is swapped for the check bar.
        fragment.selectLayout.setVisibility(8);
        fragment.checkLayout.setVisibility(0);
    }
}
