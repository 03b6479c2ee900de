/*
 * Sends the play screen's next, previous, repeat, list and play/pause taps to PlayScreenFragment.
 * It moves PlayerApplication.savedPosition according to repeatMode and wraps it at either end of
 * the playlist. A track change always runs in the same order: show the pause icon, reset the
 * player with stopPlayer, update savedPosition, then startPlaybackService.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;

class PlayScreenClickListener implements View.OnClickListener {
    final PlayScreenFragment playScreen;

    PlayScreenClickListener(PlayScreenFragment original) {
        playScreen = original;
    }

    @Override
    public void onClick(View buttonPressed) {
        switch (buttonPressed.getId()) {
        case R.id.btn_next:
            // Next does nothing on an empty playlist, as prev.
            if (PlayerApplication.playlist.size() == 0) {
                break;
            }
    	    PlayScreenFragment.playPauseButton.setBackgroundDrawable(playScreen.getActivity().getResources().getDrawable(R.drawable.btn_pause));
    	    // stopPlayer resets the player before the index changes and the service is started
    	    // again.
    	    playScreen.stopPlayer();
            if (PlayerApplication.repeatMode == 100) {
                PlayerApplication.savedPosition++;
            } else if (PlayerApplication.repeatMode == 300) {
            	// In random mode the new index can be the same as the current one.
            	playScreen.pickRandomIndex();
            } else {
                PlayerApplication.savedPosition++;
            }
            // Going past the end wraps to the first track: with 4 songs, index 4 becomes 0.
            if (PlayerApplication.playlist.size() == PlayerApplication.savedPosition) {
                PlayerApplication.savedPosition = 0;
            }
            playScreen.startPlaybackService();
            break;

        case R.id.btn_prev:
            if (PlayerApplication.playlist.size() > 0) {
        	    PlayScreenFragment.playPauseButton.setBackgroundDrawable(playScreen.getActivity().getResources().getDrawable(R.drawable.btn_pause));
        	    playScreen.stopPlayer();
        	    if (PlayerApplication.repeatMode == 100) {
        	        PlayerApplication.savedPosition--;
        	    } else if (PlayerApplication.repeatMode == 300) {
        	    	playScreen.pickRandomIndex();
        	    } else {
        	        PlayerApplication.savedPosition--;
        	    }
        	    // Going back from the first track wraps to the last one. With 4 songs, index -1
        	    // becomes 3.
        	    if (PlayerApplication.savedPosition == -1) {
        	        PlayerApplication.savedPosition = PlayerApplication.playlist.size() - 1;
        	    }
        	    if (PlayerApplication.playlist.size() == PlayerApplication.savedPosition) {
        	        PlayerApplication.savedPosition = 0;
        	    }
        	    playScreen.startPlaybackService();
    	    }
            break;

        case R.id.btn_repeat:
        	playScreen.cycleRepeatMode();
            break;

        case R.id.btn_list:
            playScreen.showPlaylistDialog();
            break;

        case R.id.btn_play_pause:
        	// The button toggles on the player's real state rather than the icon it shows. The
        	// static pausePlayback also stores the bar position as the resume point.
        	if (!PlayerApplication.mediaPlayer.isPlaying()) {
        		playScreen.resumePlayback();
        	} else {
        		PlayScreenFragment.pausePlayback();
        	}
        	break;

        default:

        }
    }
}
