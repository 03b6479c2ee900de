/*
 * Applies the option picked in the sort dialog: the shown playlist items and the full item list
 * are both re-sorted by the picked row position, the spinner label and saved preference are
 * updated, and the dialog closes.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class PlaylistSortItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PlaylistFragment fragment;
    private final CheckListDialog dialog;

    PlaylistSortItemClickListener(PlaylistFragment playlistfragment, CheckListDialog checklistdialog) {
        fragment = playlistfragment;
        dialog = checklistdialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        fragment.sortItems(fragment.playlistItems, i);
        fragment.sortItems(fragment.allItems, i);
        // The row position indexes sortOptions, so the dialog's rows must follow that array's
        // order.
        fragment.sortSpinnerText.setText(fragment.sortOptions[i]);
        // PlaylistSearchTask reads this key back after each search, with 3 as the default.
        fragment.prefsEditor.putInt("playlist_sort_position", i);
        // commit writes the preference to storage at once, before the dialog is dismissed.
        fragment.prefsEditor.commit();
        dialog.dismiss();
    }
}
