/*
 * Acts on the shared PlayerApplication.progressBar during seek-bar changes and when a drag starts
 * or ends. When the time text cannot be built, the catch pauses playback and returns the screen to
 * the first track with placeholder text. fromUser is not checked, so changes made by code also
 * update resumePosition.
 */
package com.teltetec.topmediaplayer.explorer;

import android.widget.SeekBar;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.util.Logger;

/**
 * Keeps resumePosition and the time text in step with the seek bar's progress.
 */
class PlayScreenSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayScreenFragment playScreen;

    PlayScreenSeekListener(PlayScreenFragment original) {
        playScreen = original;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // When seekBar is the shared bar, this sets the value it already has.
        PlayerApplication.progressBar.setProgress(progress);
        PlayerApplication.resumePosition = progress;

        try {
            // Formatting reads the player's duration. Any exception here diverts to the catch,
            // which resets playback.
            Logger.log("indexOf", "timeUtil.getRealTime(BaseApp.mSeekBar.getProgress()) : "
                + playScreen.timeFormatter.formatDuration(PlayerApplication.progressBar.getProgress()));
            Logger.log("indexOf", "timeUtil.getRealTime(Integer.parseInt(BaseApp.mp3PlayList.get(BaseApp.position).getDuration())) : "
                + playScreen.timeFormatter.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
            PlayerApplication.timeText.setText(playScreen.timeFormatter.formatDuration(PlayerApplication.progressBar.getProgress())
                + "~"
                + playScreen.timeFormatter.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
        } catch (final Exception recoveredE) {
            PlayerApplication.mediaPlayer.pause();
            // The resume point becomes 0, so the next resume starts at the beginning, and
            // savedPosition is reset to the first track.
            PlayerApplication.resumeFromPosition = true; 
            PlayerApplication.progressBar.setProgress(0); 
            PlayerApplication.resumePosition = 0; 
            PlayerApplication.savedPosition = 0; 
            PlayerApplication.isReady = true; 
            PlayerApplication.timeText.setText("00:00~00:00");
            PlayerApplication.titleText.setText("Name");
            PlayerApplication.artistText.setText("Artist");
            // savedPosition is 0 here, so with 7 songs the count reads "0 / 7", unlike the
            // one-based count that refreshPlayScreen shows.
            PlayerApplication.listCountText.setText(PlayerApplication.savedPosition + " / " + PlayerApplication.playlist.size()); 
            PlayScreenFragment.playPauseButton.setBackgroundDrawable(playScreen.getActivity().getResources().getDrawable(R.drawable.btn_play_btn));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Both the start and the end of a touch seek the player, so a tap alone also moves
        // playback.
        playScreen.seekToView(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        playScreen.seekToView(seekBar);
    }
}
