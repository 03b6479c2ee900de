/*
 * Feeds the icon pager in OptionFragment. Each page is a fresh ImageView holding one of three
 * normal icons from PlayerApplication.backColor. The view is added to the pager when instantiated
 * and removed when destroyed, and the view itself serves as the page key.
 */
package com.teltetec.topmediaplayer.explorer;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltetec.topmediaplayer.PlayerApplication;

/**
 * Three pages, each an ImageView with one of the icons from backColor.
 */
class IconPagerAdapter extends PagerAdapter{

	final
	OptionFragment fragment;
	IconPagerAdapter(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public int getItemPosition(final Object object) {
		// Reporting every page as gone makes notifyDataSetChanged, called from
		// applyButtonBackgrounds, destroy and rebuild all pages so they show the current backColor
		// icons.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView view = null;
		// getCount caps positions at 2, so one of the three cases sets view before addView.
		switch (position) {
		case 0:
			view = new ImageView(fragment.getActivity());
			view.setImageDrawable(PlayerApplication.backColor
					.getIcon0Normal(fragment.getActivity()));
			break;
		case 1:
			view = new ImageView(fragment.getActivity());
			view.setImageDrawable(PlayerApplication.backColor
					.getIcon1Normal(fragment.getActivity()));
			break;
		case 2:
			view = new ImageView(fragment.getActivity());
			view.setImageDrawable(PlayerApplication.backColor
					.getIcon2Normal(fragment.getActivity()));
			break;
		}
		container.addView(view);
		return view;
	}

	// removes the page view from the pager
	@Override
	public void destroyItem(final View collection, final int position, final Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(final View arg0, final Object arg1) {
		// instantiateItem returns the view itself as the key, so an identity check matches a page
		// to its object.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
