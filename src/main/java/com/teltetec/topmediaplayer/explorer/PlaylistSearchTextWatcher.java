/*
 * Restarts the playlist search on every text change: the fragment's selection mode is reset, any
 * running PlaylistSearchTask is cancelled, and a new task is started with the field's current
 * text, which is also stored in the fragment's searchQuery.
 */
package com.teltetec.topmediaplayer.explorer;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltetec.topmediaplayer.util.Logger;

class PlaylistSearchTextWatcher implements TextWatcher {
    final PlaylistFragment fragment;

    PlaylistSearchTextWatcher(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        Logger.log("check_test", "onTextChanged()");
        fragment.resetSelectionMode();
        if (fragment.searchTask != null) {
            fragment.searchTask.cancel(true);
            fragment.searchTask = null;
        }
        fragment.searchTask = new PlaylistSearchTask(fragment);
        fragment.searchActive = true;
        // The whole field text becomes the query, not just the changed range described by i, j and
        // k.
        fragment.searchQuery = charsequence.toString();
        fragment.searchTask.execute(new String[] {
            fragment.searchQuery
        });
    }
}
