package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;

/**
 * Changes the search field, runs the search again on the current searchQuery text and saves the row
 * under "db_search_position".
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final MusicDbFragment searchFragment;
    private final CheckListDialog dialog;

    SearchItemClickListener(MusicDbFragment original, CheckListDialog dialog) {
        searchFragment = original;
        this.dialog = dialog;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Set before the new task starts.
	    searchFragment.searchPosition = position;

	    // 기존 thread있을수있으니 중단
	    if (searchFragment.searchTask != null) {
	        searchFragment.searchTask.cancel(true);
	        searchFragment.searchTask = null;
	    }

	    // 다시 작업 설정
	    searchFragment.searchTask = new MusicDbSearchTask(searchFragment); // 초기화
	    searchFragment.searchActive = true;
	    searchFragment.searchTask.execute(searchFragment.searchQuery);
	    // position indexes searchLabels, so the dialog rows must follow that array's order.
	    searchFragment.searchSpinnerText.setText(searchFragment.searchLabels[position]);
	    searchFragment.prefsEditor.putInt("db_search_position", position);
	    searchFragment.prefsEditor.commit();
	    dialog.dismiss();
	}
}
