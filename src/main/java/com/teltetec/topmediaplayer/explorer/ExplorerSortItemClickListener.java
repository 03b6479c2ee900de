/*
 * Applies a pick from the sort dialog: sorts both the shown filteredList and the full
 * searchResults by the chosen position, shows its label, saves it as explorer_sort_position and
 * closes the dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class ExplorerSortItemClickListener implements AdapterView.OnItemClickListener {
    
	final MusicExplorerFragment fragment;    
	private final CheckListDialog dialog;

	ExplorerSortItemClickListener(MusicExplorerFragment musicExplorerFragment, CheckListDialog dialog) {
		this.fragment = musicExplorerFragment;
		this.dialog            = dialog;  
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Sorting searchResults too keeps later searches, which copy from it, in the same order.
		fragment.sortList(fragment.filteredList, position); 
		fragment.sortList(fragment.searchResults, position);
		fragment.sortSpinnerText.setText(fragment.sortOptions[position]);
		fragment.prefsEditor.putInt("explorer_sort_position", position);
		fragment.prefsEditor.commit();
		dialog.dismiss();
	}
}
