/*
 * Moves the icon pager one page back, wrapping from page 0 to the last page.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class IconPrevClickListener implements View.OnClickListener{

	final
	OptionFragment fragment;
	IconPrevClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(View v) {
		int index = fragment.iconIndex - 1;
		// With 3 pages, iconIndex 0 gives -1, which becomes 2.
		if(index < 0) index = fragment.iconAdapter.getCount() - 1;
		fragment.iconPager.setCurrentItem(index);
	}
}
