/*
 * Forwards a click on the color-set button to OptionFragment.openColorPicker.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class ColorSetClickListener implements View.OnClickListener{

	final OptionFragment fragment;
	ColorSetClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(final View v) {
		fragment.openColorPicker();
	}

}
