package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;

class SongItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PlaylistFragment fragment;

    SongItemClickListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * Taps are ignored while the check layout is shown.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (fragment.isShowingPlaylistNames() && fragment.checkLayout.getVisibility() == View.GONE) {
            // With pending items, a tap on a playlist name offers to add them to it. Otherwise it
            // opens the tapped playlist by name and sets the add button to the back text.
            if (PlaylistFragment.pendingSongs.size() > 0) {
                fragment.selectedPosition = i;
                PlaylistFragment.currentPage = 1;
                fragment.showAddMenu(0, i);
            } else {
                fragment.playlistAdapter.setUseTitle(false);
                fragment.scrollPosition = i;
                fragment.addView.setText(fragment.getActivity().getResources().getString(R.string.back_msg));
                fragment.loadPlaylist(((MediaItem)fragment.playlistItems.get(i)).getPath());
            }
        } else if (fragment.checkLayout.getVisibility() == View.GONE) {
            fragment.selectedPosition = i;
            PlaylistFragment.currentPage = 1;
            fragment.showAddMenu(0, i);
        }
    
    }

}
