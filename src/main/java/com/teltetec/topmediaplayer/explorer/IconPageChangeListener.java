/*
 * Persists the selected icon page and shows its number on the options screen; scroll events are
 * ignored.
 */
package com.teltetec.topmediaplayer.explorer;

import android.support.v4.view.ViewPager;

import com.teltetec.topmediaplayer.R;

class IconPageChangeListener implements ViewPager.OnPageChangeListener{

	final
	OptionFragment fragment;
	IconPageChangeListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// stores the icon shown on the given page
	@Override
	public void onPageSelected(int position) {
		// Commits position under "view_icon", which initViews reads back. The caption becomes the
		// select-icon text followed by the number, so page 2 appends "2". iconIndex is updated for
		// the prev and next buttons.
		fragment.prefsEditor.putInt("view_icon", position);
		fragment.prefsEditor.commit();
		fragment.iconText.setText(fragment.getActivity().getResources().getString(R.string.text_select_icon_number) + position);
		fragment.iconIndex = position;
	}
}
