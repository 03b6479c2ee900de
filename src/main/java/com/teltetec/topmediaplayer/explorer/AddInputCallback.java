/*
 * Checks the playlist name typed into an InputDialog when it is confirmed. If the name passes, it
 * makes the list through execSql and adds the fragment's pending items to it. A LoadingDialog from
 * the fragment stays up while this runs. A rejection shows one toast, checked in order: empty
 * name, a space anywhere, a leading digit, then a failure from SQLite.
 */
package com.teltetec.topmediaplayer.explorer;

import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.dialog.InputDialog;
import com.teltetec.topmediaplayer.dialog.LoadingDialog;
import com.teltetec.topmediaplayer.dialog.ResultCallback;

class AddInputCallback implements ResultCallback {
    final PlaylistCreateOrBackClickListener clickListener;
    private final InputDialog inputDialog;

    AddInputCallback(PlaylistCreateOrBackClickListener paramAddClickListener, InputDialog paramInputDialog) {
        clickListener = paramAddClickListener;
        inputDialog = paramInputDialog;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        LoadingDialog loadingdialog = clickListener.fragment.createDialog(clickListener.fragment.getActivity());
        loadingdialog.show();
        if (inputDialog.getInputText().length() > 0) {
            if (!inputDialog.getInputText().contains(" ")) {
                // Names must not start with a digit
                boolean flag = false;
                // Tests each digit from 0 to 9 as a prefix: for "9songs" only i = 9 matches and
                // flag ends true, while "songs9" passes.
                for (int i = 0; i < 10; i++) {
                    if (inputDialog.getInputText().startsWith(String.valueOf(i)))
                        flag = true;
                }

                if (flag) {
                    Toast.makeText(clickListener.fragment.getActivity(), clickListener.fragment.getActivity().getResources().getString(R.string.is_first_num_check), Toast.LENGTH_SHORT).show();
                } else {
                    // The list is added first, then the view is reopened on it. A name SQLite
                    // refuses (one already taken, a sign such as "-", a keyword) makes no list.
                    try {
                        PlayerApplication.dataHelper.execSql(inputDialog.getInputText());
                        // Runs only if execSql returned normally; a SQLiteException thrown by this
                        // call also ends in the name-used toast.
                        clickListener.fragment.addPendingToPlaylist(inputDialog.getInputText());
                    } catch (SQLiteException e) {
                        Toast.makeText(clickListener.fragment.getActivity(), clickListener.fragment.getActivity().getResources().getString(R.string.name_used_check), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(clickListener.fragment.getActivity(), clickListener.fragment.getActivity().getResources().getString(R.string.is_empty_space), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(clickListener.fragment.getActivity(), clickListener.fragment.getActivity().getResources().getString(R.string.name_no_check), Toast.LENGTH_SHORT).show();
        }
        // Reached after every branch above, so the loading dialog closes after each toast or
        // successful add.
        loadingdialog.dismiss();
    }

}
