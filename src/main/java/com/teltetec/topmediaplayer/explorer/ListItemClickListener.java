/*
 * Opens the add dialog for a tapped row of a MusicDbFragment list, first recording the row's
 * position and resetting the shared currentPage to 0. Taps made while the check layout is visible
 * are ignored.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final MusicDbFragment host;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (host.checkLayout.getVisibility() != View.VISIBLE) {
            host.selectedIndex = position;
            com.teltetec.topmediaplayer.explorer.MusicDbFragment.currentPage = 0;
            host.showAddDialog();
        }
    }

    ListItemClickListener(MusicDbFragment musicDbFragment) {
        host = musicDbFragment;
    }
}
