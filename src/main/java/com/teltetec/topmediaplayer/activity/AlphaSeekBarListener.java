/*
 * Applies the alpha seek bar's value as the opacity of the controller's two layouts and the shared
 * bottom bar and play button, and saves it under "view_alpha". Values below activity.stepSize are
 * pulled back up to it, and a toast says so at most once until a message sent five seconds later
 * clears activity.paused.
 */
package com.teltetec.topmediaplayer.activity;

import android.os.Build;
import android.widget.SeekBar;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ControllerActivity activity;

    AlphaSeekBarListener(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // View.setAlpha exists only from Honeycomb on, so on older devices the bar is disabled
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Progress is a percentage: 40 gives alpha 0.4 on all four views.
            if (progress >= activity.stepSize) {
                activity.fullLayout.setAlpha(progress / 100f);
                activity.tranLayout.setAlpha(progress / 100f);
                PlayerApplication.bottomLayout.setAlpha(progress / 100f);
                PlayerApplication.playButton.setAlpha(progress / 100f);

                seekBar.setProgress(progress);
                activity.prefsEditor.putInt("view_alpha", progress);
                activity.prefsEditor.commit();
            } else {
                // Below the floor, e.g. progress 3 with stepSize 10, the views, the bar and the
                // saved value all use 10, so nothing fades past stepSize percent.
                activity.fullLayout.setAlpha(activity.stepSize / 100f);
                activity.tranLayout.setAlpha(activity.stepSize / 100f);
                PlayerApplication.bottomLayout.setAlpha(activity.stepSize / 100f);
                PlayerApplication.playButton.setAlpha(activity.stepSize / 100f);

                seekBar.setProgress(activity.stepSize);
                activity.prefsEditor.putInt("view_alpha", activity.stepSize);
                activity.prefsEditor.commit();

                // paused stays true until the delayed message 0 clears it, so dragging below the
                // floor shows the toast once per window.
                if (!activity.paused) {
                    activity.paused = true;
                    Toast.makeText(activity, activity.getResources().getString(
                            R.string.seek_bar_change_limit), Toast.LENGTH_SHORT).show();
                    activity.handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        } else {
            activity.alphaSeekBar.setEnabled(false);
            Toast.makeText(activity, activity.getResources().getString(
                    R.string.ginger_alpha), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
