/*
 * Mirrors the touch state of the explorer's search spinner onto its layout, text and button, so
 * all three look pressed together.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class ExplorerSearchPressTouchListener implements View.OnTouchListener {
    final MusicExplorerFragment owner;

    ExplorerSearchPressTouchListener(MusicExplorerFragment owner) {
        this.owner = owner;
    }

    /**
     * Down presses all three parts; up or cancel releases them. Returning false leaves the event
     * to the view's normal click handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.searchSpinnerLayout.setPressed(true);
                owner.searchSpinnerText.setPressed(true);
                owner.searchSpinnerButton.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.searchSpinnerLayout.setPressed(false);
                owner.searchSpinnerText.setPressed(false);
                owner.searchSpinnerButton.setPressed(false);
                break;
        }
        return false;
    }
}
