/*
 * Moves the controller as the user drags it. Touch-down records the finger's raw screen point and
 * the current position. Each move adds the finger's travel to that start, clamps it, saves it as
 * "position_x"/"position_y" and calls onAttachedToWindow.
 */
package com.teltetec.topmediaplayer.activity;

import android.view.MotionEvent;
import android.view.View;

class ControllerDragListener implements View.OnTouchListener {

    final ControllerActivity activity;

    ControllerDragListener(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                activity.timeFormatter.start();
                activity.computeBounds();
                activity.touchOffsetX = event.getRawX();
                activity.touchOffsetY = event.getRawY();
                activity.startX = activity.positionX;
                activity.startY = activity.positionY;
                break;
            case MotionEvent.ACTION_MOVE :
                // Deltas come from raw screen coordinates. Down at (100, 200) from position (10,
                // 20), then a move to (130, 190), gives position (40, 10) before clamping.
                int deltaX = (int) (event.getRawX() - activity.touchOffsetX);
                int deltaY = (int) (event.getRawY() - activity.touchOffsetY);
                activity.positionX = (deltaX + activity.startX);
                activity.positionY = (deltaY + activity.startY);
                activity.clampPosition();

                activity.prefsEditor.putInt("position_x", activity.positionX);
                activity.prefsEditor.putInt("position_y", activity.positionY);
                activity.prefsEditor.commit();
                activity.onAttachedToWindow();
                break;
        }
        // Consuming every event keeps the move events of this gesture coming to this listener.
        return true;
    }
}
