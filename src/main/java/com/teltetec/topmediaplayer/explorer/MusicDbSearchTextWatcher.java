package com.teltetec.topmediaplayer.explorer;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltetec.topmediaplayer.util.Logger;

/**
 * Runs the song search again on every change to the search text.
 */
class MusicDbSearchTextWatcher implements TextWatcher {
    final MusicDbFragment searchFragment;

    MusicDbSearchTextWatcher(MusicDbFragment original) {
        searchFragment = original;
    }

	@Override
	public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
		Logger.log("check_test", "onTextChanged()");
		searchFragment.exitCheckMode();

		// 기존 thread있을수있으니 중단
		if (searchFragment.searchTask != null) {
		    // cancel(true) may interrupt the running task. Clearing the field means only the new
		    // task is referenced.
		    searchFragment.searchTask.cancel(true);
		    searchFragment.searchTask = null;
		}

		// 다시 작업 설정
		searchFragment.searchTask = new MusicDbSearchTask(searchFragment);
		// searchActive is set before the new task starts. searchQuery keeps the text, so a later change of
		// search field searches it again.
		searchFragment.searchActive = true;
		searchFragment.searchQuery = text.toString();
		searchFragment.searchTask.execute(searchFragment.searchQuery);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
