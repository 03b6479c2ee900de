/*
 * Applies a pick from the search-field dialog: records the chosen field, restarts the background
 * search with the last keyword, shows and saves the choice, then closes the dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class ExplorerSearchItemClickListener implements AdapterView.OnItemClickListener {
    
    final MusicExplorerFragment fragment;    
    private final CheckListDialog dialog;


    ExplorerSearchItemClickListener(MusicExplorerFragment musicExplorerFragment, CheckListDialog dialog) {
	this.fragment = musicExplorerFragment;
	this.dialog            = dialog;  
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

	// Set before the task starts, since ExplorerSearchTask reads it while running.
	fragment.searchPosition = position;
	if (fragment.searchTask != null) {
	    fragment.searchTask.cancel(true);
	    fragment.searchTask = null;
	}
	// An AsyncTask instance runs only once, so each search needs a new one.
	fragment.searchTask       = new ExplorerSearchTask(fragment);
	fragment.searching        = true;
	fragment.searchTask.execute(new String[] { fragment.searchKeyword });
	fragment.searchSpinnerText.setText(fragment.searchOptions[position]);
	fragment.prefsEditor.putInt("explorer_search_position", position);
	fragment.prefsEditor.commit();
	dialog.dismiss();
    }
}
