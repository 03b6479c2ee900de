/*
 * Reacts to the call-music checkbox. It copies the new state into
 * PlayerApplication.playDuringCalls and stages it under "calling_check" in the fragment's shared
 * editor. It then swaps the caption between the play and pause strings and commits.
 */
package com.teltetec.topmediaplayer.explorer;

import android.widget.CompoundButton;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;

class CallMusicCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OptionFragment fragment;
	CallMusicCheckListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PlayerApplication.playDuringCalls = isChecked;
		fragment.prefsEditor.putBoolean("calling_check", isChecked);
		if (isChecked){
			fragment.callMusicText.setText(fragment.getActivity().getResources()
					.getString(R.string.calling_check_play));
		}else{
			fragment.callMusicText.setText(fragment.getActivity().getResources()
					.getString(R.string.calling_check_pause));
		}
		fragment.prefsEditor.commit();
	}
}
