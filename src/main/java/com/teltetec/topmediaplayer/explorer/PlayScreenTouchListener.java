/*
 * Seeks the player on every drag movement over the view. It returns false, so the seek bar's own
 * touch handling still runs.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class PlayScreenTouchListener implements View.OnTouchListener {
    final PlayScreenFragment playScreen;

	PlayScreenTouchListener(PlayScreenFragment parent) {
		playScreen = parent;
	}

	@Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_MOVE) {
        	playScreen.seekToView(view);
        }
        return false;
    }
}
