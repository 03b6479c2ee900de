/*
 * Handles a row checkbox's checked change for MusicCheckAdapter. It writes the new state into the
 * adapter's checkStates slot and into the MediaItem at its stored position. It then adds that item
 * to, or removes it from, selectedPaths and selectedItems together. getView creates a new listener
 * on each bind, so the position is that of the row most recently bound to the box.
 */
package com.teltetec.topmediaplayer.adapter;

import android.widget.CompoundButton;

import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MusicCheckAdapter adapter;

    /**
     * Row index captured at bind time. It indexes both adapter.items and checkStates, so it must
     * be in range for each.
     */
    private final int position;

    CheckChangeListener(MusicCheckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // getCount replaces checkStates on every call, so this write lasts only until then. The
        // MediaItem flag set next is what getView reads back.
        adapter.checkStates[position] = isChecked;
        ((MediaItem)adapter.items.get(position)).setChecked(isChecked);
        if (isChecked) {
            Logger.log("checkBox", "position : " + position);
            Logger.log("checkBox", "isCheckList[position] : " + adapter.checkStates[position]);
            // The path check stops duplicate entries in selectedItems when rebinding calls
            // setChecked again for this row.
            if (!adapter.selectedPaths.contains(((MediaItem)adapter.items.get(position)).getPath())) {
                adapter.selectedPaths.add(((MediaItem)adapter.items.get(position)).getPath());
                adapter.selectedItems.add(adapter.items.get(position));
            }
        } else {
            Logger.log("checkBox", "position : " + position);
            Logger.log("checkBox", "isCheckList[position] : " + adapter.checkStates[position]);
            // Removal runs only when the path was recorded, keeping the two selection collections
            // in step.
            if (adapter.selectedPaths.contains(((MediaItem)adapter.items.get(position)).getPath())) {
                adapter.selectedPaths.remove(((MediaItem)adapter.items.get(position)).getPath());
                adapter.selectedItems.remove(adapter.items.get(position));
            }
        }
    }
}
