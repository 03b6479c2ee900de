/*
 * Moves the icon pager one page forward, wrapping from the last page back to page 0.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class IconNextClickListener implements View.OnClickListener{
	final
	OptionFragment fragment;
	IconNextClickListener(final OptionFragment parent){
		fragment = parent;
	}

	@Override
	public void onClick(View v) {
		int index = fragment.iconIndex + 1;
		// With 3 pages, iconIndex 2 gives 3, which is reset to 0.
		if(index >= fragment.iconAdapter.getCount()) index = 0;
		fragment.iconPager.setCurrentItem(index);
	}

}
