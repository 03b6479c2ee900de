/*
 * Handles touches on the overlay's button. A press starts the stopwatch and records the finger and
 * window start points. A move drags the window inside the screen bounds. A release saves the
 * position and opens ControllerActivity when the press lasted under 200 ms.
 */
package com.teltetec.topmediaplayer.service;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.activity.ControllerActivity;

class OverlayTouchListener implements View.OnTouchListener {
	final OverlayView overlay;

	OverlayTouchListener(OverlayView overlay) {
		this.overlay = overlay;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:

			overlay.applyNormalIcon();

			// createOverlay reads these keys back, so the overlay reappears where it was dropped.
			overlay.editor.putInt("position_x", overlay.layoutParams.x);
			overlay.editor.putInt("position_y", overlay.layoutParams.y);
			overlay.editor.commit(); // Prevents view from returning to
										// corner

			long elapsed = overlay.helper.stopAndGetElapsed();/*
															 * Did the user dragged
															 * or tapped?
															 */

			if (200 > elapsed) {/* Tapped */
				// Mp3Service is used as the context, so it must have been started. A non-activity
				// context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
				Intent anotherActivity = new Intent(
						Mp3Service.getInstance(), ControllerActivity.class);
				anotherActivity
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Mp3Service.getInstance().startActivity(anotherActivity);
			}

			break;

		case MotionEvent.ACTION_DOWN:

			overlay.applyPressedIcon();

			overlay.helper.start(); /* Used to determine if the user dragged or tapped the view */
			// Bounds are recomputed on each press, so clampPosition uses the view's current size.
			overlay.computeBounds();
			overlay.touchStartX = event.getRawX();
			overlay.touchStartY = event.getRawY();
			overlay.initialX = overlay.layoutParams.x;
			overlay.initialY = overlay.layoutParams.y;
			break;

		case MotionEvent.ACTION_MOVE:

			overlay.applyPressedIcon();

			// The new position is the window's start plus the finger's raw offset. A window at x
			// 10 and a finger moving from 100 to 160 gives x 70.
			int dragDeltaX = (int) (event.getRawX() - overlay.touchStartX); /*
																	 * How far
																	 * dragged
																	 * in the X-axis
																	 */
			int dragDeltaY = (int) (event.getRawY() - overlay.touchStartY); /*
																	 * How far
																	 * dragged
																	 * in the Y-axis
																	 */
			overlay.layoutParams.x = dragDeltaX + overlay.initialX; // X Position
			overlay.layoutParams.y = dragDeltaY + overlay.initialY; // Y Position

			overlay.clampPosition();

			overlay.windowManager.updateViewLayout(PlayerApplication.rootView, overlay.layoutParams);
			break;

		default:
			break;
		}
		// Consuming every event, including the down, keeps the later move and up events coming to
		// this listener.
		return true;
	}
}
