package com.teltetec.topmediaplayer.explorer;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Saves the given tracks to the recent list off the UI thread. clearBeforeAdd chooses between
 * replacing and appending.
 */
class RecentSaveTask extends AsyncTask<ArrayList, Void, String> {
    final MusicExplorerFragment owner;

    RecentSaveTask(MusicExplorerFragment owner) {
        this.owner = owner;
    }

	protected String doInBackground(ArrayList... tracks) {
        owner.saveRecentList(tracks[0], owner.clearBeforeAdd);
		return null;
	}

	/**
	 * Refreshes the playlist screen on the UI thread once the save ends.
	 */
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		PlaylistFragment listFragment = PlaylistFragment.getInstance();
		listFragment.refresh();
	}
}
