/*
 * Mirrors the touch state of the music database search spinner onto its spinner, text and button
 * views so they look pressed as one.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class MusicDbSearchPressTouchListener implements
        View.OnTouchListener {
    final MusicDbFragment searchFragment;

    MusicDbSearchPressTouchListener(MusicDbFragment original) {
        searchFragment = original;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down presses all three, up or cancel releases them; returning false keeps the view's own
        // click handling.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            searchFragment.searchSpinner.setPressed(true);
            searchFragment.searchSpinnerText.setPressed(true);
            searchFragment.searchSpinnerButton.setPressed(true);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            searchFragment.searchSpinner.setPressed(false);
            searchFragment.searchSpinnerText.setPressed(false);
            searchFragment.searchSpinnerButton.setPressed(false);
            break;
        }
        return false;
    }
}
