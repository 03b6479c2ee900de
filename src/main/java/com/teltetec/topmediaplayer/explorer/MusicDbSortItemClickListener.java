/*
 * Applies a pick from the music database sort dialog: re-sorts songList by the chosen position,
 * shows its label from sortLabels, saves it as db_sort_position, which MusicDbSearchTask reads
 * after each search, and closes the dialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class MusicDbSortItemClickListener implements AdapterView.OnItemClickListener {
    final MusicDbFragment searchFragment;
    private final CheckListDialog dialog;

    MusicDbSortItemClickListener(MusicDbFragment original, CheckListDialog dialog) {
        searchFragment = original;
        this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    searchFragment.sortList(searchFragment.songList,position);
	    searchFragment.sortSpinnerText.setText(searchFragment.sortLabels[position]);
	    searchFragment.prefsEditor.putInt("db_sort_position", position);
	    searchFragment.prefsEditor.commit();
	    this.dialog.dismiss();                        
	}
}
