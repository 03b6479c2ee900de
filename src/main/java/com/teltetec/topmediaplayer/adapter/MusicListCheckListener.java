/*
 * Checked-change listener bound to one row position: it mirrors the box state into the adapter's
 * checkedStates, the item's checked flag, and checkedPaths together with selectedItems.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CompoundButton;

import com.teltetec.topmediaplayer.model.MediaItem;

class MusicListCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MusicListAdapter adapter;

	private final int position;

	MusicListCheckListener(MusicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// position must be below checkedStates.length, which getCount sets to the item count.
		adapter.checkedStates[position] = isChecked;
		((MediaItem) adapter.items.get(position)).setChecked(isChecked);

		if (isChecked) {
			if (!adapter.checkedPaths.contains(((MediaItem) adapter.items.get(position)).getPath())) {
				adapter.checkedPaths.add(((MediaItem) adapter.items.get(position)).getPath());
				adapter.selectedItems.add((MediaItem) adapter.items.get(position));
			}
		} else {
			// Removal happens only when the path is tracked, so unchecking an item whose path was
			// never added leaves selectedItems alone.
			if (adapter.checkedPaths.contains(((MediaItem) adapter.items.get(position)).getPath())) {
				adapter.checkedPaths.remove(((MediaItem) adapter.items.get(position)).getPath());
				adapter.selectedItems.remove((MediaItem) adapter.items.get(position));
			}
		}

	}

}
