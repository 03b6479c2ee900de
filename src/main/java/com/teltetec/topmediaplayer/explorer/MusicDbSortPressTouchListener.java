/*
 * Mirrors the touch state of the music database sort spinner onto its spinner, text and button
 * views so they look pressed together.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class MusicDbSortPressTouchListener implements
        View.OnTouchListener {
    final MusicDbFragment searchFragment;

    MusicDbSortPressTouchListener(MusicDbFragment original) {
        searchFragment = original;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down presses all three and up or cancel releases them; returning false leaves the click
        // to the view.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            searchFragment.sortSpinner.setPressed(true);
            searchFragment.sortSpinnerText.setPressed(true);
            searchFragment.sortSpinnerButton.setPressed(true);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            searchFragment.sortSpinner.setPressed(false);
            searchFragment.sortSpinnerText.setPressed(false);
            searchFragment.sortSpinnerButton.setPressed(false);
            break;
        }
        return false;
    }
}
