/*
 * Filters the playlist screen off the main thread, either the playlist names from
 * PlayerApplication.dataHelper.getTables() or the fragment's allItems, and shows the matches.
 * onPreExecute makes fresh lists and raises the shared searchActive flag; doInBackground fills
 * results and lowers the flag; onPostExecute applies results only if the flag is still down,
 * re-sorts with the saved order and, for names, moves the recent list to the top. The raw
 * AsyncTask overrides at the end route the untyped calls to the String versions.
 */
package com.teltetec.topmediaplayer.explorer;

import android.os.AsyncTask;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;

class PlaylistSearchTask extends AsyncTask {

    /**
     * Holds the matches; made in onPreExecute, or replaced by the table list when the query is
     * empty on the names view.
     */
    private ArrayList results;
    private ArrayList tempList;
    final PlaylistFragment fragment;

    PlaylistSearchTask(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    protected String doInBackground(String... params) {
        Logger.log("check_test", "doInBackground()");
        String query = params[0];

        // Reduces to: query is non-null and at least one character long.
        if (query != null && (query == null || query.length() >= 1)) {
            // The names view matches playlist names from dataHelper. Otherwise searchPosition picks
            // file name (0) or artist (1). Matching is a case-insensitive substring test.
            if (fragment.isShowingPlaylistNames()) {
                ArrayList temp = PlayerApplication.dataHelper.getTables();
                // Table entries carry the playlist name in their path, which is lowercased for the
                // test.
                for (int i = 0; i < temp.size(); i++) {

                    fragment.searchActive = true;
                    String name = ((MediaItem) temp.get(i)).getPath()
                            .toLowerCase();
                    query = query.toLowerCase();
                    if (name.contains(query)) {
                        results.add((MediaItem) temp.get(i));
                    }

                }
            } else {
                for (int i = 0; i < fragment.allItems.size(); i++) {

                    fragment.searchActive = true;

                    query = query.toLowerCase();
                    String content = null;

                    switch (fragment.searchPosition) {
                    case 0:
                        content = ((MediaItem) fragment.allItems.get(i)).getFileName()
                                .replaceAll("\\.mp3$", "");
                        break;
                    case 1:
                        content = ((MediaItem) fragment.allItems.get(i))
                                .getArtist();
                        break;
                    }

                    // Case-insensitive: query "ROCK" becomes "rock" and matches the artist "Rock
                    // Band".
                    content = content.toLowerCase();

                    if (content.contains(query)) {
                        results.add((MediaItem) fragment.allItems.get(i));
                    }

                }
            }

            Logger.log("check_test", "fileCheckList before");

            Logger.log("check_test", "fileCheckList.clear()");
            fragment.searchActive = false;
        }

        else {

            // Outside the names view, an empty or null query copies every item of allItems in
            // order.
            if (!fragment.isShowingPlaylistNames()) {
                for (int i = 0; i < fragment.allItems.size(); i++) {
                    fragment.searchActive = true;
                    results.add((MediaItem) fragment.allItems.get(i));

                }
                fragment.searchActive = false;
            } else {
                // With the playlist names shown, the list returned by dataHelper becomes the result
                // as is.
                results = PlayerApplication.dataHelper.getTables();
                fragment.searchActive = false;
            }

        }

        return "true";
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null && result.length() >= 1) {
            Logger.log("check_test", "onPostExecute()");

            // A newer search raises searchActive before it starts, so a result arriving then is
            // dropped.
            if (!fragment.searchActive) {
                if (fragment.isShowingPlaylistNames()) {

                    fragment.countView.setText("Count : " + results.size());
                    fragment.playlistItems = results;
                    // Keeps the adapter's current title setting while swapping in the results.
                    fragment.playlistAdapter.updateItems(fragment.playlistItems,
                            fragment.playlistAdapter.getUseTitle());
                    // Both the names and allItems are re-sorted with the saved order, default 3,
                    // using the overload with a false third argument.
                    fragment.sortItems(
                            fragment.playlistItems,
                            fragment.prefs.getInt("playlist_sort_position", 3),
                            false);
                    fragment.sortItems(
                            fragment.allItems,
                            fragment.prefs.getInt("playlist_sort_position", 3),
                            false);

                    // Moves the entry whose path equals the recent_list string to the top: for A,
                    // B, recent, C, inserting at 0 gives recent, A, B, recent, C, and removing
                    // index i + 1 (3) drops the old copy, leaving recent, A, B, C.
                    for (int i = 0; i < fragment.playlistItems.size(); i++) {
                        if (((MediaItem) fragment.playlistItems.get(i)).getPath().equals(
                                fragment.getActivity().getResources().getString(
                                        R.string.recent_list))) {
                            fragment.playlistItems.add(0, (MediaItem) fragment.playlistItems
                                    .get(i));
                            fragment.playlistItems.remove(i + 1);

                        }
                    }
                    fragment.playlistAdapter.notifyDataSetChanged();
                }

                else {
                    fragment.countView.setText("Count : " + results.size());
                    fragment.playlistItems = results;
                    fragment.playlistAdapter.updateItems(fragment.playlistItems,
                            fragment.playlistAdapter.getUseTitle());
                    fragment.sortItems(fragment.playlistItems,
                            fragment.prefs.getInt("playlist_sort_position", 3));
                    // allItems is sorted too, so the next empty-query search copies it in this
                    // order.
                    fragment.sortItems(fragment.allItems, fragment.prefs.getInt("playlist_sort_position", 3));

                }

            }
        }

    }

    @Override
    protected Object doInBackground(Object[] objectArray) {
        // PlaylistSearchItemClickListener passes a String[] to execute, which arrives here as the
        // params array, so the cast holds for it.
        return doInBackground((String[]) objectArray);
    }

    @Override
    protected void onPostExecute(Object object) {
        // Routes to the String version; doInBackground always returns the String "true".
        onPostExecute((String) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.searchActive = true;
        results = new ArrayList();
        tempList = new ArrayList();

        Logger.log("check_test", "onPreExecute()");
    }

}
