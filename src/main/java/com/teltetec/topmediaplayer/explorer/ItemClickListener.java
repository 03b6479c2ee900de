/*
 * Handles taps on explorer list rows, but only while the check-mode bar is hidden. In the folder
 * list, the tapped folder is opened: its position is kept, the header switches to the back message
 * and loadFolderSongs fills the list. In a song list, the tapped position becomes selectedIndex,
 * currentPage is set to 3 and the add dialog opens.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final MusicExplorerFragment fragment;

    ItemClickListener(MusicExplorerFragment musicExplorerFragment) {
        this.fragment = musicExplorerFragment;
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long index) {
        if (fragment.isShowingFolders() && fragment.checkLayout.getVisibility() == View.GONE) {
            MediaItem item = (MediaItem) fragment.filteredList.get(position);
            fragment.adapter.setShowPath(false);
            fragment.listPosition = position;
            fragment.addView.setText(fragment.getActivity().getResources().getString(R.string.back_msg));
            fragment.loadFolderSongs(item);
        } else if (fragment.checkLayout.getVisibility() == View.GONE) {
            fragment.selectedIndex = position;
            MusicExplorerFragment.currentPage = 3;
            fragment.showAddDialog();
        }
    }
}
