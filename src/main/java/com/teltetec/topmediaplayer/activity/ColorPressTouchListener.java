/*
 * Sets the pressed look of the spinner's layout, text and button by hand while a finger is down,
 * then opens the color picker when it lifts.
 */
package com.teltetec.topmediaplayer.activity;

import android.view.MotionEvent;
import android.view.View;

class ColorPressTouchListener implements View.OnTouchListener {
	final ColorActivity activity;

	// 생성자로 데이터를 받아온다..
	ColorPressTouchListener(ColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.spinnerLayout.setPressed(true);
			activity.spinnerText.setPressed(true);
			activity.spinnerButton.setPressed(true);

			break;
		case MotionEvent.ACTION_UP:
			activity.spinnerLayout.setPressed(false);
			activity.spinnerText.setPressed(false);
			activity.spinnerButton.setPressed(false);
			
			// 다이얼로그를 보여준다..
			activity.showColorPicker();
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
