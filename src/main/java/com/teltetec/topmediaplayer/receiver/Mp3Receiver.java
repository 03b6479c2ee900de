package com.teltetec.topmediaplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.activity.ControllerActivity;
import com.teltetec.topmediaplayer.explorer.PlayScreenFragment;
import com.teltetec.topmediaplayer.service.Mp3Service;
import com.teltetec.topmediaplayer.util.Logger;

public class Mp3Receiver extends BroadcastReceiver {

	/**
	 * Routes a resume to the player chosen by activePlayer, and any other value does nothing.
	 * 2000 is the value OverlayView.createOverlay sets.
	 */
	public static void resumePlayback() {
		if (PlayerApplication.activePlayer == 1000) {
			PlayScreenFragment.getInstance().resumePlayback();
		} else if (PlayerApplication.activePlayer == 2000) {
			Mp3Service.getInstance().startPlayback();
		} else if (PlayerApplication.activePlayer == 3000) {
			ControllerActivity.getInstance().resumePlayback();
		}
	}

	/**
	 * The 2000 branch repeats Mp3Service.pausePlayback. It leaves resumeFromPosition set so the
	 * next playSong seeks to resumePosition instead of reloading.
	 */
	public static void pausePlayback() {
		if (PlayerApplication.activePlayer == 1000) {
			PlayScreenFragment.pausePlayback();
		} else if (PlayerApplication.activePlayer == 2000) {
			PlayerApplication.resumeFromPosition = true;
			PlayerApplication.isStopped = false;
			PlayerApplication.mediaPlayer.pause();
			PlayerApplication.mediaPlayer.seekTo(PlayerApplication.progressBar.getProgress());
			PlayerApplication.resumePosition = PlayerApplication.progressBar.getProgress();
		} else if (PlayerApplication.activePlayer == 3000) {
			ControllerActivity.pausePlayback();
		}
	}

	/**
	 * Pauses the audio on ACTION_AUDIO_BECOMING_NOISY or
	 * ACTION_HEADSET_PLUG
	 */
	
	private void pauseForNoisy() {
		switch (PlayerApplication.activePlayer) {
		case 1000:
			PlayScreenFragment.pausePlayback();
			break;

		case 2000:
			Mp3Service.pausePlayback();
			break;
			
		case 3000:
			ControllerActivity.pausePlayback();
			break;
		default:
			break;
		}
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			pauseForNoisy();
		} else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			pauseForNoisy();
		}

		Logger.log("mp3Receiver", "intent.getAction() : " + intent.getAction());

		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

		// Broadcasts without EXTRA_STATE give null and skip call handling. While playDuringCalls is set,
		// call state changes leave playback alone.
		if (state != null) {
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				Logger.log("mp3Receiver", "TelephonyManager.EXTRA_STATE_IDLE : " + state);
				if (!PlayerApplication.playDuringCalls) {
					resumePlayback();
				}

			} else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				Logger.log("mp3Receiver", "TelephonyManager.EXTRA_STATE_RINGING : " + state);

				if (!PlayerApplication.playDuringCalls) {
					pausePlayback();
				}

			} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				Logger.log("mp3Receiver", "TelephonyManager.EXTRA_STATE_OFFHOOK : " + state);

				if (!PlayerApplication.playDuringCalls) {
					pausePlayback();
				}
			}
		}
	}
}
