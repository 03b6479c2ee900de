/*
 * Runs the option picked from a CheckListDialog against MusicDbFragment, then closes the dialog.
 * Row 0 appends songs, row 1 plays them and row 2 adds them to a list. Each action has a
 * check-mode form and a normal-mode form, chosen by whether checkLayout is visible;
 * ChoiceModeClickListener makes it visible. In check mode with nothing checked, a toast is shown
 * and the dialog closes with no action taken. Rows beyond 2 just close the dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class ListOptionClickListener implements AdapterView.OnItemClickListener {
    final MusicDbFragment searchFragment;
    private final CheckListDialog dialog;

    ListOptionClickListener(MusicDbFragment original, CheckListDialog dialog) {
        searchFragment = original;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // in case of none checked on entrance of dialog
        if ((searchFragment.checkLayout.getVisibility() == View.VISIBLE) && (searchFragment.songAdapter.getSelectedItems().size() <= 0)) {
            // The early return skips the switch, so no action runs for any row; only the dismiss
            // here closes the dialog.
            Toast.makeText(searchFragment.getActivity(), searchFragment.getActivity().getResources().getString(R.string.no_check), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
            return;
        }

        switch (position) {
        case 0:
            // case when from check mode
            if (searchFragment.checkLayout.getVisibility() == View.VISIBLE) {
                searchFragment.appendNewToPlaylist();
            } // case when from normal mode
            else {
                searchFragment.appendSelectedSong();
            }
            break;
        case 1:
            // isBusy is cleared before either play path starts.
            PlayerApplication.isBusy = false;
            // case when from check mode
            if (searchFragment.checkLayout.getVisibility() == View.VISIBLE) {
                searchFragment.playCheckedSongs();
            } // case when from normal mode
            else {
                searchFragment.playSelectedSong();
            }
            break;
        case 2:
            // pendingSongs is emptied and addingToPlaylist set before the songs are added.
            MusicDbFragment.pendingSongs.clear();
            // PlayScreenFragment.getInstance skips its own pendingSongs clear while
            // addingToPlaylist is true.
            MusicDbFragment.addingToPlaylist = true;
            if (searchFragment.checkLayout.getVisibility() == View.VISIBLE) {
                searchFragment.addCheckedToList();
            } else {
                searchFragment.addSelectedToList();
            }
            break;
        default:
            break;
        }
        dialog.dismiss();
    }
}
