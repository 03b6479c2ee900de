/*
 * Mirrors the progress seek bar into shared player state and the time label, and seeks playback
 * when the user starts and stops dragging.
 */
package com.teltetec.topmediaplayer.activity;

import android.widget.SeekBar;

import com.teltetec.topmediaplayer.PlayerApplication;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ControllerActivity activity;

    ProgressSeekBarListener(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.setProgress(progress);
        // The bar's progress is stored as resumePosition.
        PlayerApplication.resumePosition = progress;
        // The label reads "elapsed~total", with elapsed taken from the shared progressBar rather
        // than this seekBar, and total from the media player, both through formatDuration.
        PlayerApplication.timeText.setText(activity.timeFormatter.formatDuration(
                PlayerApplication.progressBar.getProgress())
                + "~"
                + activity.timeFormatter.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seekPlayback(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.seekPlayback(seekBar);
    }
}
