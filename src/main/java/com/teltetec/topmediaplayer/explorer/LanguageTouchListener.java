/*
 * Makes the three language-spinner views look pressed together. A touch down on any of them
 * presses all three, and up or cancel releases all three.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.MotionEvent;
import android.view.View;

class LanguageTouchListener implements View.OnTouchListener {
	final OptionFragment fragment;
	LanguageTouchListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			fragment.languageSpinner.setPressed(true);
			fragment.languageSpinnerText.setPressed(true);
			fragment.languageSpinnerButton.setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fragment.languageSpinner.setPressed(false);
			fragment.languageSpinnerText.setPressed(false);
			fragment.languageSpinnerButton.setPressed(false);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs and
		// its click listener fires.
		return false;
	}
}
