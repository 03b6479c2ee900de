/*
 * Stores the view-show checkbox state under "view_show" and switches its caption between the
 * show-true and show-false strings.
 */
package com.teltetec.topmediaplayer.explorer;

import android.widget.CompoundButton;

import com.teltetec.topmediaplayer.R;

class ViewCheckListener implements CompoundButton.OnCheckedChangeListener {
	final
	OptionFragment fragment;
	ViewCheckListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.prefsEditor.putBoolean("view_show", isChecked);
		
		if (isChecked){
			fragment.viewCheckText.setText(fragment.getActivity().getResources()
					.getString(R.string.option_view_show_true));
		}else{
			fragment.viewCheckText.setText(fragment.getActivity().getResources()
					.getString(R.string.option_view_show_false));
		}
		
		// The value stays staged in the shared editor until this commit, which runs after the
		// caption changes; initViews reads the key back with true as the default.
		fragment.prefsEditor.commit();
	}
}
