/*
 * Mirrors the touch state of the explorer's sort spinner onto its layout, text and button so they
 * look pressed as one.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class ExplorerSortPressTouchListener implements View.OnTouchListener {
    final MusicExplorerFragment owner;

    ExplorerSortPressTouchListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Down presses, up or cancel releases; returning false lets the view still handle the click
     * itself.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.sortSpinnerLayout.setPressed(true);
                owner.sortSpinnerText.setPressed(true);
                owner.sortButton.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.sortSpinnerLayout.setPressed(false);
                owner.sortSpinnerText.setPressed(false);
                owner.sortButton.setPressed(false);
                break;
        }
        return false;
    }
}
