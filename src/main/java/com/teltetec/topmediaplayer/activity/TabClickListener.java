/*
 * Switches the view pager to the page of the tapped tab button; taps from any other view id leave
 * the page unchanged.
 */
package com.teltetec.topmediaplayer.activity;

import android.view.View;

import com.teltetec.topmediaplayer.R;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page order is all 0, play list 1, play screen 2, explorer 3, option 4. It must match the
        // order of activity.tabViews, which TabPageChangeListener indexes by page position.
        switch (view.getId()) {
            case R.id.btn_view_all:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.btn_view_play_list:
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.btn_view_play_screen:
                activity.viewPager.setCurrentItem(2);
                break;
            case R.id.btn_view_explorer:
                activity.viewPager.setCurrentItem(3);
                break;
            case R.id.btn_view_option:
                activity.viewPager.setCurrentItem(4);
                break;
        }
    }
}
