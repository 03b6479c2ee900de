/*
 * Reruns the explorer search on every edit of the search text: it leaves check mode, cancels any
 * running ExplorerSearchTask, and starts a new one with the text, which it also stores as
 * searchKeyword.
 */
package com.teltetec.topmediaplayer.explorer;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltetec.topmediaplayer.util.Logger;

class ExplorerSearchTextWatcher implements TextWatcher {

    final MusicExplorerFragment fragment;

    ExplorerSearchTextWatcher(MusicExplorerFragment musicExplorerFragment) {
        this.fragment = musicExplorerFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.log("check_test", "onTextChanged()");
        fragment.resetSelectionUi();
        if (fragment.searchTask != null) {
            fragment.searchTask.cancel(true);
            fragment.searchTask = null;
        }

        // A fresh task is needed because an AsyncTask instance runs only once; the stored keyword
        // lets a later field change rerun it.
        fragment.searchTask = new ExplorerSearchTask(fragment);
        fragment.searching = true;
        fragment.searchKeyword = s.toString();
        fragment.searchTask.execute(new String[]{fragment.searchKeyword});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
