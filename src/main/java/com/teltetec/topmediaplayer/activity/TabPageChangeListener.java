/*
 * Reacts to a newly selected pager page. It may drop pending play-list additions, moves the
 * selected state from the old tab view to the new one, records the new pageIndex and posts the
 * position to the activity's handler.
 */
package com.teltetec.topmediaplayer.activity;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.util.Logger;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Leaving the play list page resets its pending list data
        if (PlaybackFragment.pendingSongs.size() > 0 && PlaybackFragment.addingToPlaylist && activity.pageIndex == 1) {
            PlaybackFragment.addingToPlaylist = false;
            PlaybackFragment.pendingSongs.clear();
            Toast.makeText(activity, activity.getResources().getString(
                    R.string.init_list_data), Toast.LENGTH_SHORT).show();
        }
        ((LinearLayout) activity.tabViews.get(activity.pageIndex)).setSelected(false);
        ((LinearLayout) activity.tabViews.get(position)).setSelected(true);
        activity.pageIndex = position;

        Logger.log("adLog", "position : " + position);

        // arg1 carries the new position, the value MainHandler passes to releasePageResources.
        Message message = new Message();
        message.what = 0;
        message.arg1 = position;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
