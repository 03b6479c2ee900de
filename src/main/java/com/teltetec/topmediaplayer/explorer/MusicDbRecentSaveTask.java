/*
 * Saves a song list as the recent list off the main thread, passing the fragment's clearBeforeAdd
 * flag, then refreshes the playlist fragment on the main thread once done.
 */
package com.teltetec.topmediaplayer.explorer;

import android.os.AsyncTask;

import java.util.ArrayList;

class MusicDbRecentSaveTask  extends AsyncTask<ArrayList, Void, String>{
    final MusicDbFragment owner;

    MusicDbRecentSaveTask(MusicDbFragment owner) {
        this.owner = owner;
    }
    /**
     * Only the first list passed to execute is saved.
     */
    protected String sortInBackground(ArrayList... arg0){
        owner.saveRecentList(arg0[0], owner.clearBeforeAdd);
        return null;
    }

    protected void onSortDone(String result){
        super.onPostExecute(result);
        PlaylistFragment.getInstance().refresh();
    }

    @Override
    protected String doInBackground(ArrayList... arg0) {
        return sortInBackground(arg0);
    }

    @Override
    protected void onPostExecute(String result) {
        onSortDone(result);
    }

}
