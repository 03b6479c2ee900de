package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class PlaylistSortPressTouchListener implements android.view.View.OnTouchListener {
    final PlaylistFragment fragment;

    PlaylistSortPressTouchListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * 0 is ACTION_DOWN, and 1 ACTION_UP or 3 ACTION_CANCEL release. The pressed state is mirrored
     * onto every part of the sort spinner. Returning false leaves the event to the view's own
     * handling.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case 0:
            fragment.sortSpinnerLayout.setPressed(true);
            fragment.sortSpinnerText.setPressed(true);
            fragment.sortSpinnerBtn.setPressed(true);
            break;
        case 1:
        case 3:
            fragment.sortSpinnerLayout.setPressed(false);
            fragment.sortSpinnerText.setPressed(false);
            fragment.sortSpinnerBtn.setPressed(false);
            break;
        }
        return false;
    }
}
