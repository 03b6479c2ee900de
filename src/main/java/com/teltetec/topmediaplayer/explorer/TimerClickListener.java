package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.teltetec.topmediaplayer.SleepTimer;

class TimerClickListener implements View.OnClickListener{
	final OptionFragment fragment;
	TimerClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(View v) {

		// Toggles the timer, then refreshes the button label and the edit lock.
		if (SleepTimer.isTimerRunning()) {
			fragment.sleepTimer.cancelTimer();
		} else {
			// The field must hold an integer; empty or non-numeric text starts no timer.
			try {
				fragment.sleepTimer.startTimer(Integer.parseInt(fragment.timerEdit
						.getText().toString()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		fragment.updateTimerState();
	}
}
