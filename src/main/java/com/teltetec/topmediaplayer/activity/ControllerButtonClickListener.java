/*
 * Handles the floating controller's buttons: repeat toggling, previous and next track, play or
 * pause, returning to the song list, and quitting. A track change sets the pause icon and stops
 * playback. It then moves PlayerApplication.savedPosition through the shared playlist, picking at
 * random in repeat mode 300 and wrapping at the ends, and starts playback again. The list and quit
 * buttons first save savedPosition under "mp3_position", which MainActivity reads back when its
 * playlist is empty.
 */
package com.teltetec.topmediaplayer.activity;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;

// 디폴트 생성자 이용, 엑티비티의 값을 넘겨받는다
class ControllerButtonClickListener implements View.OnClickListener {

	final ControllerActivity activity;

	// 넘겨받은 데이터를 지역변수로 설정
	ControllerButtonClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 순환 셔플 구간
		case R.id.btn_controller_repeat:
			activity.toggleRepeatMode();
			break;


		case R.id.btn_controller_prev:

			// Previous acts only when the playlist holds at least one song.
			if (PlayerApplication.playlist.size() > 0) {
				ControllerActivity.playPauseButton.setBackgroundDrawable(PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_pause));
				activity.stopPlayback();

				// repeatMode 100 and any value other than 300 both step by one; 300 picks a random
				// index.
				if (PlayerApplication.repeatMode == 100) {
					PlayerApplication.savedPosition--;
				} else if (PlayerApplication.repeatMode == 300) {
					// 셔플 모드..
					activity.pickRandomIndex();
				} else {
					--PlayerApplication.savedPosition;
				}

				// Stepping back from the first song wraps to the last: with 5 songs, position 0
				// becomes -1 and then 4.
				if (PlayerApplication.savedPosition == -1) {
					PlayerApplication.savedPosition = PlayerApplication.playlist.size() - 1;
				}
				activity.startPlayback();
			}
			break;

		case R.id.btn_controller_play_pause:
			// The toggle follows the player's live state, not the icon currently shown.
			if (!PlayerApplication.mediaPlayer.isPlaying()) {
				activity.resumePlayback();
			} else {
				ControllerActivity.pausePlayback();
			}
			break;

		case R.id.btn_controller_next:
			ControllerActivity.playPauseButton.setBackgroundDrawable(PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_pause));
			activity.stopPlayback();
			if (PlayerApplication.repeatMode == 100) {
				++PlayerApplication.savedPosition;
			} else if (PlayerApplication.repeatMode == 300) {
				// 셔플 단위 조정..
				activity.pickRandomIndex();
			} else {
				++PlayerApplication.savedPosition;
			}

			// Stepping past the last song wraps to the first: with 5 songs, position 4 becomes 5
			// and then 0.
			if (PlayerApplication.playlist.size() == PlayerApplication.savedPosition) {
				PlayerApplication.savedPosition = 0;
			}
			activity.startPlayback();
			break;

		case R.id.btn_controller_list:
			activity.prefsEditor.putInt("mp3_position", PlayerApplication.savedPosition);
			activity.prefsEditor.commit();
			PlayerApplication.rootView.setVisibility(View.GONE);
			// The overlay is hidden and overlayRestored is set before the intro screen reloads the
			// songs and this screen finishes.
			activity.overlayRestored = true;
			Intent intent = new Intent(activity, IntroActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
			
		case R.id.btn_controller_quit:
			try {
				// A failed remote call to hide is only printed, so quitting still goes ahead.
				activity.playbackService.hide();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			activity.prefsEditor.putInt("mp3_position", PlayerApplication.savedPosition);
			activity.prefsEditor.commit();
			// The position is committed before System.exit ends the process, because nothing after
			// that call runs.
			System.exit(0);
			break;
		}
	}
}
