package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class PlaylistSearchPressTouchListener implements android.view.View.OnTouchListener {
    final PlaylistFragment fragment;

    PlaylistSearchPressTouchListener(PlaylistFragment playlistfragment) {
        fragment = playlistfragment;
    }

    /**
     * 0 is ACTION_DOWN, and 1 ACTION_UP or 3 ACTION_CANCEL release. The pressed state is mirrored
     * onto every part of the search spinner. Returning false leaves the event to the view's own
     * handling.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case 0:
            fragment.searchSpinnerLayout.setPressed(true);
            fragment.searchSpinnerText.setPressed(true);
            fragment.searchSpinnerBtn.setPressed(true);
            break;
        case 1:
        case 3:
            fragment.searchSpinnerLayout.setPressed(false);
            fragment.searchSpinnerText.setPressed(false);
            fragment.searchSpinnerBtn.setPressed(false);
            break;
        }
        return false;
    }
}
