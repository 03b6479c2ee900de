/*
 * Mirrors a row checkbox change for MusicListAdapter2. It writes the state into the adapter's
 * checkStates slot and the item's checked flag, then adds the item to, or removes it from,
 * selectedPaths and selectedItems together. Removal happens only if the item's path was recorded,
 * so the two collections stay in step.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CompoundButton;

import com.teltetec.topmediaplayer.model.MediaItem;

class MusicCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MusicListAdapter2 adapter;

    /**
     * Row index fixed when getView creates this listener. It must be valid for both items and
     * checkStates.
     */
    private final int position;

    MusicCheckListener(MusicListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkStates[position] = isChecked;
        ((MediaItem)adapter.items.get(position)).setChecked(isChecked);
        if (isChecked) {
            // The path guard keeps selectedItems free of duplicates when rebinding fires
            // setChecked repeatedly.
            if (!adapter.selectedPaths.contains(((MediaItem)adapter.items.get(position)).getPath())) {
                adapter.selectedPaths.add(((MediaItem)adapter.items.get(position)).getPath());
                adapter.selectedItems.add(adapter.items.get(position));
            }
        } else {
            if (adapter.selectedPaths.contains(((MediaItem)adapter.items.get(position)).getPath())) {
                adapter.selectedPaths.remove(((MediaItem)adapter.items.get(position)).getPath());
                adapter.selectedItems.remove(adapter.items.get(position));
            }
        }
    }

}
