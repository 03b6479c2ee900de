/*
 * Moves the playlist on when a song ends. It resets the player, picks the next index from the
 * flags and repeatMode, wraps that index into range, and plays the item through the service.
 */
package com.teltetec.topmediaplayer.service;

import android.media.MediaPlayer;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.util.Logger;

class CompletionHandler implements MediaPlayer.OnCompletionListener {
	final Mp3Service service;

	CompletionHandler(Mp3Service service) {
		this.service = service;
	}

	public void onCompletion(MediaPlayer mp) {

		Logger.log("complte", "isPlaying : "
				+ mp.isPlaying());

		service.stopPlayer();

		// When isReady is set, the index is not advanced, so the same song replays once, and the
		// flag is cleared for the next completion.
		if (PlayerApplication.isReady) {
			PlayerApplication.isReady = false;
		} else if (PlayerApplication.repeatMode == 100) {
			// Keep the current song
		} else if (PlayerApplication.repeatMode == 300) {
			// Shuffle mode
			service.pickRandomSong();
		} else {
			// Play all mode
			PlayerApplication.savedPosition = PlayerApplication.savedPosition + 1;
		}

		if (PlayerApplication.playlist.size() < 1) {
			PlayerApplication.savedPosition = 0;
		}

		// Wraps past the end. With 5 songs, savedPosition 4 becomes 5 and then 0. On an empty list
		// the get below throws, and the catch only prints it.
		if (PlayerApplication.playlist.size() == PlayerApplication.savedPosition) {
			PlayerApplication.savedPosition = 0;
		}

		try {
			service.playSong(PlayerApplication.playlist.get(PlayerApplication.savedPosition));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
