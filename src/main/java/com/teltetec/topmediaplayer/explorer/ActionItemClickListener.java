/*
 * Handles a tap in the action menu that PlaylistFragment shows for one row or for the checked
 * rows, then closes the dialog. The tapped menu index picks one of five cases. In check mode a
 * case works on the checked songs or checked playlists; otherwise it works on the selected row or
 * on the row in position. When songs are pending, the index is shifted to the two save-to-playlist
 * cases. The static PlayerApplication.isBusy flag is cleared afterwards.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.MediaItem;

class ActionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PlaylistFragment fragment;
    private final CheckListDialog dialog;
    /**
     * Row of playlistItems that the menu was opened for; cases 3 and 4 read its path as the name
     * of the target playlist.
     */
    private final int position;

    ActionItemClickListener(PlaylistFragment playlistfragment, CheckListDialog checklistdialog, int i) {
        fragment = playlistfragment;
        dialog = checklistdialog;
        position = i;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // In check mode with nothing checked, this warns and closes the dialog.
        if (fragment.checkLayout.getVisibility() == View.VISIBLE && fragment.playlistAdapter.getSelectedItems().size() <= 0) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.no_check), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        // With pending items and no check mode the menu positions map to the actions from 3 on,
        // as showAddMenu offers them
        if (PlaylistFragment.pendingSongs.size() > 0 && fragment.checkLayout.getVisibility() != View.VISIBLE) {
            // For example, menu index 0 becomes case 3 and index 1 becomes case 4, so cases 0 to 2
            // cannot run in this state.
            i += 3;
        }
        switch (i) {
        case 0: 
            if (fragment.checkLayout.getVisibility() == View.VISIBLE) {
                if (fragment.isShowingPlaylistNames()) {
                    fragment.queueCheckedPlaylists();
                } else {
                    // Set to false before adding, so a save that reads the flag when it runs, as
                    // SaveListTask does, gets false.
                    fragment.clearBeforeAdd = false;
                    fragment.addCheckedItems();
                }
            } else {
                fragment.addSelectedItem();
            }
            break;
        case 1: 
            if (fragment.checkLayout.getVisibility() == View.VISIBLE) {
                if (fragment.isShowingPlaylistNames()) {
                    fragment.playCheckedPlaylists();
                } else {
                    fragment.playCheckedItems();
                }
            } else {
                fragment.playSelectedItem();
            }
            break;
        case 2: 
            if (fragment.checkLayout.getVisibility() == View.VISIBLE) {
                if (fragment.isShowingPlaylistNames()) {
                    // When playlist names are shown, the checked entries are whole playlists and
                    // are deleted; inside a playlist, checked songs are only removed from
                    // currentPlaylist.
                    fragment.deleteSelected();
                } else {
                    fragment.removeCheckedFrom(fragment.currentPlaylist);
                }
            } else {
                fragment.removeSelectedFrom(fragment.currentPlaylist);
            }
            break;
        case 3: 
            if (fragment.checkLayout.getVisibility() != View.VISIBLE) {
                fragment.addPendingToPlaylist(((MediaItem)fragment.playlistItems.get(position)).getPath());
            }
            break;
        case 4: 
            if (fragment.checkLayout.getVisibility() != View.VISIBLE) {
                // The table named by the row's path is dropped, and execSql is run with that path
                // before the pending items are added. AddInputCallback uses the same execSql call
                // to make a list from a name.
                PlayerApplication.dataHelper.dropTable(((MediaItem)fragment.playlistItems.get(position)).getPath());
                PlayerApplication.dataHelper.execSql(((MediaItem)fragment.playlistItems.get(position)).getPath());
                fragment.addPendingToPlaylist(((MediaItem)fragment.playlistItems.get(position)).getPath());
            }
            break;
        }
        // The busy flag is cleared for every action, including positions that match no case.
        PlayerApplication.isBusy = false;
        dialog.dismiss();
    }
}
