package com.teltetec.topmediaplayer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.widget.TextView;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.AlbumArtLoader;
import com.teltetec.topmediaplayer.util.Logger;
import com.teltetec.topmediaplayer.util.Stopwatch;

import java.util.Random;

/**
 * Foreground service that drives the shared PlayerApplication.mediaPlayer. All player and UI state
 * lives in static PlayerApplication fields, so this service, Mp3Receiver and the overlay all act
 * on the same player.
 */
public class Mp3Service extends Service {

	private AlbumArtLoader songHelper;
	private Stopwatch timeFormatter;
	private OverlayView overlay;

	private Notification notification;
	TextView nameView;
	TextView durationView;
	MediaPlayer.OnCompletionListener completionListener = new CompletionHandler(
			this);
	ShowStub binder = new ShowBinder(this);
	/**
	 * Set in onStartCommand to the service started last. OverlayView and Mp3Receiver reach the
	 * service through it, so they work only after the service has been started.
	 */
	private static Mp3Service instance;

	public static Mp3Service getInstance() {
		return instance;
	}

	/**
	 * Titles come from playlist[savedPosition], not from nextPick, so callers pass that same item.
	 * The counter is one-based: savedPosition 2 of 10 shows "3 / 10".
	 */
	final void playSong(MediaItem nextPick) {
		String songName = PlayerApplication.playlist.get(PlayerApplication.savedPosition).getFileName();
		String cleanedName = songName.replaceAll("\\.mp3$", "");
		songHelper.setArtwork(PlayerApplication.playlist.get(PlayerApplication.savedPosition),
				PlayerApplication.albumArt);
		PlayerApplication.titleText.setText(cleanedName);
		PlayerApplication.titleText.setSelected(true);
		PlayerApplication.artistText.setText(PlayerApplication.playlist
				.get(PlayerApplication.savedPosition).getArtist());
		PlayerApplication.timeText.setText(timeFormatter
				.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
		PlayerApplication.listCountText
				.setText((PlayerApplication.savedPosition + 1) + " / "
						+ PlayerApplication.playlist.size());
		if (nameView != null) {
			nameView.setText(cleanedName);
		}

		try {

			// After a pause, resumeFromPosition is set, so playback resumes at resumePosition without
			// reloading. Otherwise the player is reset and prepared from nextPick's name. Clearing
			// the flag makes the following call load normally, and isLoading forces a reload.
			if (PlayerApplication.resumeFromPosition && !PlayerApplication.isLoading) {
				PlayerApplication.mediaPlayer.seekTo(PlayerApplication.resumePosition);
				PlayerApplication.resumeFromPosition = false;
			} else {
				PlayerApplication.isLoading = false;
				PlayerApplication.resumeFromPosition = false;
				PlayerApplication.mediaPlayer.pause();
				PlayerApplication.mediaPlayer.stop();
				PlayerApplication.mediaPlayer.reset();
				PlayerApplication.mediaPlayer.setDataSource(nextPick.getPath());
				PlayerApplication.mediaPlayer.prepare();
			}
			
			PlayerApplication.isBusy = true;
			PlayerApplication.mediaPlayer.start();
			updateSeekBar();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static so Mp3Receiver can call it without an instance. It stores the seek bar position and
	 * sets resumeFromPosition so the next playSong resumes from there.
	 */
	public static void pausePlayback() {
		PlayerApplication.resumeFromPosition = true;
		PlayerApplication.isStopped = false;
		PlayerApplication.mediaPlayer.pause();
		PlayerApplication.mediaPlayer.seekTo(PlayerApplication.progressBar.getProgress());
		PlayerApplication.resumePosition = PlayerApplication.progressBar.getProgress();
	}

	/**
	 * Pauses rather than releases. resumePosition 0 with resumeFromPosition set makes a later playSong
	 * restart the song from the start, and then the foreground notification is removed.
	 */
	private void releasePlayer() {
		try {
			PlayerApplication.mediaPlayer.pause();
			PlayerApplication.resumeFromPosition = true;
			PlayerApplication.resumePosition = 0;
			PlayerApplication.progressBar.setProgress(0);
		} catch (Exception e) {

		}
		hideNotification();
	}

	/**
	 * Refreshes the seek bar and time text. While playing, it reposts itself every 1000 ms through
	 * ProgressTask, and the loop ends once the player is not playing. A duration of 0 or less
	 * skips the seek bar update.
	 */
	final void updateSeekBar() {
		Logger.log("startSeekBarNoti",
				"=====================================");
		Logger.log("startSeekBarNoti", "BaseApp.mp.getDuration() : "
				+ PlayerApplication.mediaPlayer.getDuration());
		Logger.log("startSeekBarNoti",
				"BaseApp.mp.getCurrentPosition()"
						+ PlayerApplication.mediaPlayer.getCurrentPosition());
		Logger.log("startSeekBarNoti",
				"=====================================");

		if (PlayerApplication.mediaPlayer.getDuration() > 0) {
			int maxTime = PlayerApplication.mediaPlayer.getDuration();

			PlayerApplication.progressBar.setMax(maxTime);

			PlayerApplication.progressBar
					.setProgress(PlayerApplication.mediaPlayer.getCurrentPosition());
			PlayerApplication.resumePosition = PlayerApplication.mediaPlayer
					.getCurrentPosition();

			try {
				PlayerApplication.timeText.setText(timeFormatter
						.formatDuration(PlayerApplication.progressBar.getProgress())
						+ "~" + timeFormatter.formatDuration(maxTime));
			} catch (Exception e) {
				// If formatting fails, the player and all views are reset to the first song.
				PlayerApplication.mediaPlayer.pause();
				PlayerApplication.resumeFromPosition = true;
				PlayerApplication.progressBar.setProgress(0);
				PlayerApplication.resumePosition = 0;
				PlayerApplication.savedPosition = 0;
				PlayerApplication.timeText.setText("00:00~00:00");
				PlayerApplication.titleText.setText("Name");
				PlayerApplication.artistText.setText("Artist");
				PlayerApplication.listCountText.setText(PlayerApplication.savedPosition
						+ " / " + PlayerApplication.playlist.size());
			}
		}

		if (durationView != null) {
			durationView.setText(timeFormatter
					.formatDuration(PlayerApplication.progressBar.getProgress())
					+ "~"
					+ timeFormatter
							.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
		}

		if (PlayerApplication.mediaPlayer.isPlaying()) {
			ProgressTask progressTask = new ProgressTask(this);
			PlayerApplication.handler.postDelayed(progressTask, 1000);
		} else {
			PlayerApplication.mediaPlayer.pause();
			PlayerApplication.progressBar
					.setProgress(PlayerApplication.mediaPlayer.getCurrentPosition());
		}
	}

	final void pickRandomSong() {
		Random rng = new Random();
		int maxIndex = PlayerApplication.playlist.size();
		PlayerApplication.savedPosition = maxIndex > 0 ? rng.nextInt(maxIndex) : 0;
	}

	final void stopPlayer() {// Only called by CompletionHandler
		PlayerApplication.mediaPlayer.pause();
		PlayerApplication.mediaPlayer.stop();
		PlayerApplication.mediaPlayer.reset();
	}

	public void hideNotification() {
		stopForeground(true);
	}

	/**
	 * Goes foreground only while notificationPending is set, and clears the flag so later start commands do
	 * not post again. On SDK 18 and above the id is notificationId; on older builds it is an empty
	 * notification with id 1.
	 */
	private void startForegroundNotice() {
		if (PlayerApplication.notificationPending) {

			PlayerApplication.notificationPending = false;

			if (Build.VERSION.SDK_INT >= 18) {
				notification = new Notification(R.drawable.sjw_icon_title, getResources()
						.getString(R.string.playing_noti), System.currentTimeMillis());
				notification.setLatestEventInfo(this, getResources().getString(
						R.string.app_name), getResources().getString(R.string.playing_noti),
						null);
				startForeground(PlayerApplication.notificationId, notification);
			} else {
				startForeground(1, new Notification());
			}
		}
	}

	final void showOverlay() {
		overlay.createOverlay();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.log("binder", "onBind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	/**
	 * instance must be assigned before startPlayback, because the OverlayView it creates reads
	 * Mp3Service.getInstance() in its constructor.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForegroundNotice();
		instance = this;
		startPlayback();
		return super.onStartCommand(intent, 3, startId);
	}

	/**
	 * Helpers are created lazily here, not in onCreate. The completion listener is reattached each
	 * time, and a bad index or an empty playlist is caught and printed.
	 */
	public void startPlayback() {
		if (songHelper == null) {
			songHelper = new AlbumArtLoader();
		}
		if (timeFormatter == null) {
			timeFormatter = new Stopwatch();
		}
		if (overlay == null) {
			overlay = new OverlayView();
		}
		PlayerApplication.mediaPlayer.setOnCompletionListener(completionListener);
		try {
			playSong(PlayerApplication.playlist.get(PlayerApplication.savedPosition));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
