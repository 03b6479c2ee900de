/*
 * Applies a pick from the playlist search-field dialog: reruns the search with the stored query,
 * shows the chosen label, saves it as playlist_search_position and closes the dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class PlaylistSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PlaylistFragment fragment;
    private final CheckListDialog dialog;

    PlaylistSearchItemClickListener(PlaylistFragment playlistfragment, CheckListDialog checklistdialog) {
        fragment = playlistfragment;
        dialog = checklistdialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // searchPosition picks the field PlaylistSearchTask matches on (0 file name, 1 artist), so it
        // must be set before the new task starts.
        fragment.searchPosition = i;
        // A running search is cancelled first and a fresh task made, since an AsyncTask instance
        // can execute only once.
        if (fragment.searchTask != null) {
            fragment.searchTask.cancel(true);
            fragment.searchTask = null;
        }
        fragment.searchTask = new PlaylistSearchTask(fragment);
        // Raised before execute so a result still pending from the old task is not applied.
        fragment.searchActive = true;
        fragment.searchTask.execute(new String[] {
            fragment.searchQuery
        });
        fragment.searchSpinnerText.setText(fragment.searchOptions[i]);
        fragment.prefsEditor.putInt("playlist_search_position", i);
        fragment.prefsEditor.commit();
        dialog.dismiss();
    }
}
