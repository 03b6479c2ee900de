/*
 * Runs the fragment's saveRecent on a background thread with the list passed to execute, then
 * refreshes the PlaylistFragment instance on the main thread. The raw-typed overrides unwrap the
 * first argument and forward it to the typed methods, so onPostExecute always receives null.
 */
package com.teltetec.topmediaplayer.explorer;

import android.os.AsyncTask;

import java.util.ArrayList;

class SaveListTask extends AsyncTask {
    final PlaylistFragment fragment;

    SaveListTask(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * Saves with whatever clearBeforeAdd the fragment holds when the task runs.
     */
    protected String doInBackground(ArrayList aarraylist[]) {
        fragment.saveRecent(aarraylist[0], fragment.clearBeforeAdd);
        return null;
    }

    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        PlaylistFragment.getInstance().refresh();
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return doInBackground(new ArrayList[] { (ArrayList) aobj[0] });
    }

    @Override
    protected void onPostExecute(Object obj) {
        onPostExecute((String)obj);
    }
}
