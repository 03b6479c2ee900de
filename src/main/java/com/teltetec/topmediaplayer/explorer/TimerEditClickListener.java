/*
 * On a tap in the timer field, puts the cursor after the last character and asks OptionFragment to
 * show the soft keyboard.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class TimerEditClickListener implements View.OnClickListener{
	final
	OptionFragment fragment;
	TimerEditClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(View v) {
		// For the text "30", the selection goes to index 2.
		fragment.timerEdit.setSelection(fragment.timerEdit.getText().toString().length());
		fragment.showKeyboard();
	}
}
