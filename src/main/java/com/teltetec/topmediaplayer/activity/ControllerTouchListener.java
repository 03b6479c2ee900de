/*
 * Calls activity.seekPlayback on each move event on the view.
 */
package com.teltetec.topmediaplayer.activity;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {

    final ControllerActivity activity;

    ControllerTouchListener(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.seekPlayback(view);
        }
        // Returning false leaves the event unconsumed, so the view still handles it itself.
        return false;
    }
}
