/*
 * Checked-change listener for one playlist row: it stores the new state in the adapter's
 * checkedStates and on the item, then adds or removes the item's path in checkedPaths together
 * with the item in selectedItems, logging the position and stored state.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CompoundButton;

import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

class PlaylistCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PlaylistAdapter adapter;
	
	private final int position;

	PlaylistCheckListener(PlaylistAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// position indexes checkedStates, which getCount sized to the item count.
		adapter.checkedStates[position] = isChecked;
		((MediaItem) adapter.items.get(position)).setChecked(isChecked);
		
		if (isChecked) {
			Logger.log("checkBox", "position : " + position);
			Logger.log("checkBox", "isCheckList[position] : " + adapter.checkedStates[position]);
			// The path test keeps a second entry out of selectedItems when an item already
			// tracked, for example by checkAll, is checked again.
			if (!adapter.checkedPaths.contains(((MediaItem) adapter.items.get(position)).getPath())) {
				adapter.checkedPaths.add(((MediaItem) adapter.items.get(position)).getPath());
				adapter.selectedItems.add((MediaItem) adapter.items.get(position));
			}
		} else {
			Logger.log("checkBox", "position : " + position);
			Logger.log("checkBox", "isCheckList[position] : " + adapter.checkedStates[position]);
			if (adapter.checkedPaths.contains(((MediaItem) adapter.items.get(position)).getPath())) {
				adapter.checkedPaths.remove(((MediaItem) adapter.items.get(position)).getPath());
				adapter.selectedItems.remove((MediaItem) adapter.items.get(position));
			}
		}
	}

}
