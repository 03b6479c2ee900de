/*
 * Filters the explorer's list off the main thread and hands the matches to the fragment.
 * onPreExecute makes a fresh result list and raises the shared searching flag; doInBackground
 * fills it from PlayerApplication.folderList while folders are shown, else from searchResults;
 * onPostExecute shows the count, puts the list in the adapter and re-sorts it. Results are applied
 * only if searching is still false when they arrive.
 */
package com.teltetec.topmediaplayer.explorer;

import android.os.AsyncTask;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;

class ExplorerSearchTask extends AsyncTask<String, Void, String> {
    final MusicExplorerFragment owner;

	private ArrayList<MediaItem> pendingList;
    /**
     * Created in onPreExecute, which execute runs before doInBackground fills it.
     */
    private ArrayList<MediaItem> matchedList;

	ExplorerSearchTask(MusicExplorerFragment owner) {
        this.owner = owner;
    }

	protected String doInBackground(String... keys) {
		Logger.log("check_test", "doInBackground()");
		// Only the first key is used.
		String key = keys[0];

		// A null or empty key copies every entry unfiltered. The folder list copies from folderList,
		// and other modes copy from searchResults.
		if (key == null || (key != null && key.length() < 1)) {
            if (owner.isShowingFolders()) {
				for (int j = 0; j < PlayerApplication.folderList.size(); j++) {
                    owner.searching = true;
					matchedList.add((MediaItem) PlayerApplication.folderList.get(j));
				}
                owner.searching = false;
				return "true";
			} else {
				for (int j = 0; j < owner.searchResults.size(); j++) {
                    owner.searching = true;
					matchedList.add((MediaItem) owner.searchResults.get(j));
				}
                owner.searching = false;
				return "true";
			}
        } else {
            if (owner.isShowingFolders()) {
				for (int j = 0; j < PlayerApplication.folderList.size(); j++) {
                    owner.searching = true;
					String[] pathSegs = PlayerApplication.folderList.get(j).getPath().split("/");
					// Matches the path segment before the last one: "/sdcard/Music/Rock/a.mp3"
					// splits into "", "sdcard", "Music", "Rock", "a.mp3", giving "rock".
					String fileName = pathSegs[pathSegs.length - 2].toLowerCase();
					key = key.toLowerCase();
					if (fileName.contains(key)) {
						matchedList.add((MediaItem) PlayerApplication.folderList.get(j));
					}
				}
			} else {
				for (int j = 0; j < owner.searchResults.size(); j++) {
                    owner.searching = true;
					String fileName = null;
					key = key.toLowerCase();
                    // Position 0 matches the file name with ".mp3" removed, for example "Live.mp3"
                    // becomes "Live"; only a closing ".mp3" is taken off.
                    // Position 1 matches the artist.
                    switch (owner.searchPosition) {
						case 0:
							fileName = ((MediaItem) owner.searchResults.get(j)).getFileName().replaceAll("\\.mp3$", "");
							break;
						case 1:
							fileName = ((MediaItem) owner.searchResults.get(j)).getArtist();
							break;
						default:
							break;
					}
					// Case-insensitive substring test; for example key "LI" becomes "li" and
					// matches "Live".
					if (fileName.toLowerCase().contains(key)) {
						matchedList.add((MediaItem) owner.searchResults.get(j));
					}
				}
			}
			Logger.log("check_test", "fileCheckList before");
			Logger.log("check_test", "fileCheckList.clear()");
            // Lowered only after the whole pass, so this task's onPostExecute sees false unless a
            // newer search raised it meanwhile.
            owner.searching = false;
			return "true";
        }
    }

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null || result.length() < 1) {
			return;
        }
		Logger.log("check_test", "onPostExecute()");
        // A newer search raises searching before it starts, so a stale result arriving then is
        // dropped instead of overwriting the list.
        if (!owner.searching) {
            owner.countView.setText("Count : " + matchedList.size());
			owner.filteredList = matchedList;
			// Keeps the adapter's current path-display setting while swapping in the matches.
			owner.adapter.setItems(owner.filteredList, owner.adapter.isShowPath());
            // Both lists are re-sorted with the saved order, default 3, so the shown list and the
            // source of the next search agree.
            owner.sortList(owner.filteredList, owner.prefs.getInt("explorer_sort_position", 3));
            owner.sortList(owner.searchResults, owner.prefs.getInt("explorer_sort_position", 3));
            // Scrolls back to the folder opened last, as recorded by ItemClickListener, once the
            // folder rows are back in the list.
            if (owner.isShowingFolders()) {
                owner.listView.setSelection(owner.listPosition);
            }
		}
	}

    protected void onPreExecute() {
        super.onPreExecute();
        owner.searching = true;
        matchedList = new ArrayList<MediaItem>();
		pendingList = new ArrayList<MediaItem>();
		Logger.log("check_test", "onPreExecute()");
    }
}
