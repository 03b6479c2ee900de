/*
 * Drives the play screen. It binds the activity's views into static fields on PlayerApplication,
 * shows the current track's art, titles, time and index, and wires one click listener plus seek
 * and touch listeners onto the controls. Android calls onCreateView, then onActivityCreated, which
 * runs initViews before refreshPlayScreen; refreshPlayScreen relies on the bound views and sets
 * the prefs that cycleRepeatMode later writes through. The repeat mode is kept in
 * SharedPreferences under "repeat_set". The banner AdView and playPauseButton are static so that
 * the static pausePlayback and the listener classes can reach them. Playback is started by sending
 * a package-scoped "mp3Service" intent.
 */
package com.teltetec.topmediaplayer.explorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.adapter.MusicCheckAdapter;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.util.AlbumArtLoader;
import com.teltetec.topmediaplayer.util.Stopwatch;

import java.util.Random;

public class PlayScreenFragment extends PlaybackFragment {
	private AlbumArtLoader imageLoader;
	/**
	 * Created in initViews. PlayScreenSeekListener and seekToView use it to format "elapsed ~
	 * total".
	 */
	Stopwatch timeFormatter;
	private Button nextButton, prevButton, repeatButton, listButton;
	private android.view.View.OnClickListener buttonClickListener = new PlayScreenClickListener(this);
	private static int adLoadCount = 0;
	/**
	 * Built once together with adView. PlayScreenAdListener reuses it to retry after a failed
	 * load.
	 */
	AdRequest adRequest;
    AdListener adListener = new PlayScreenAdListener(this);
    /**
     * Static so the loaded banner survives view rebuilds. onDestroyView detaches it and onDestroy
     * drops it.
     */
    static AdView adView;
    private LinearLayout adContainer;
    TextView loadingView;
	/**
	 * Set when refreshAdView runs with no activity. initViews then replays the refresh and clears
	 * the flag.
	 */
	private boolean adPending = false;
	/**
	 * Static because pausePlayback is static and the listener classes set its icon.
	 */
	static Button playPauseButton;
	private SharedPreferences prefs;
	/**
	 * prefs and prefsEditor are null until refreshPlayScreen runs. cycleRepeatMode and
	 * restoreRepeatMode depend on them.
	 */
	private SharedPreferences.Editor prefsEditor;

	// reusable getInstance()
	private static PlayScreenFragment instance;
	/**
	 * Returns the one shared fragment and creates it on first use. Every call also sets
	 * currentPage to 2 and, unless addingToPlaylist, clears pendingSongs, even when the instance already
	 * exists.
	 */
	public static PlayScreenFragment getInstance() {
		if (instance == null) instance = new PlayScreenFragment();
		currentPage = 2;
		if (!addingToPlaylist) {
			pendingSongs.clear();
		}
		return instance;
	}

	/**
	 * Pauses, seeks the player to the bar's position and stores that position in resumePosition. Any
	 * exception is swallowed, and whichever steps already ran stay in effect.
	 */
	public static void pausePlayback() {
        try {
            PlayerApplication.resumeFromPosition = true;
            PlayerApplication.isStopped = false;
            PlayerApplication.mediaPlayer.pause();
            PlayerApplication.mediaPlayer.seekTo(PlayerApplication.progressBar.getProgress());
            PlayerApplication.resumePosition = PlayerApplication.progressBar.getProgress();
            playPauseButton.setBackgroundDrawable(PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_play_btn));
            return;
        } catch (Exception e) {
        }
    }

    // initialize views
    private void initViews() {
    	imageLoader = new AlbumArtLoader();
    	timeFormatter = new Stopwatch();

    	// refreshAdView sets adPending when getActivity() returned null, so replay that refresh here. On
    	// first creation loadingView is not bound yet, so the loading text is not shown for this
    	// replay.
    	if (adPending) {
    		refreshAdView();
    		adPending = false;
    	}

    	// Views are looked up in the activity's hierarchy, so they are found only once the
    	// fragment's layout is attached, as it is by onActivityCreated.
    	loadingView = (TextView) getActivity().findViewById(R.id.layout_play_screen_loading);

    	// These go into PlayerApplication statics so that the listeners and refresh code share one
    	// set of widgets.
    	PlayerApplication.albumArt = (ImageView)getActivity().findViewById(R.id.thumnail_view);
    	PlayerApplication.titleText = (TextView) getActivity().findViewById(R.id.text_name);
    	PlayerApplication.artistText = (TextView) getActivity().findViewById(R.id.text_subinfo);
    	PlayerApplication.timeText = (TextView) getActivity().findViewById(R.id.text_cur_duration);
    	PlayerApplication.listCountText = (TextView) getActivity().findViewById(R.id.text_list_count);
    	PlayerApplication.titleText.setSelected(true);
    	prevButton = (Button) getActivity().findViewById(R.id.btn_prev);
    	playPauseButton = (Button) getActivity().findViewById(R.id.btn_play_pause);
    	nextButton = (Button) getActivity().findViewById(R.id.btn_next);
    	repeatButton = (Button) getActivity().findViewById(R.id.btn_repeat);

    	listButton = (Button) getActivity().findViewById(R.id.btn_list);

    	// control buttons resized to a fifth of the screen width
    	WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    	int screenWidth = wm.getDefaultDisplay().getWidth();
    	// The buttons are square. On a screen 1080 pixels wide, each is 216 by 216.
    	LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
    	prevButton.setLayoutParams(controlParams);
    	playPauseButton.setLayoutParams(controlParams);
    	nextButton.setLayoutParams(controlParams);
    	repeatButton.setLayoutParams(controlParams);
    	listButton.setLayoutParams(controlParams);

    	PlayerApplication.progressBar=(SeekBar)getActivity().findViewById(R.id.seek_duration);

    	applyBackgrounds();
	}

    /**
     * The static AdView is built and requested once per activity (onDestroy lets it go) and is
     * reused after that. Later calls just attach it to the current container, which
     * refreshAdView empties first.
     */
    private void loadAd() {
    	adLoadCount = 0;
    	if (adView == null) {
	        adView = new AdView(getActivity());
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
			adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    adView.setAdListener(adListener);
    	}
		adContainer.addView(adView);
	}

	final void showPlaylistDialog() {
		// A new dialog and adapter are built on each tap, so the list reflects the playlist as it
		// is at that moment.
		CheckListDialog dialog = new CheckListDialog(getActivity());
		dialog.showList(new MusicCheckAdapter(getActivity(), PlayerApplication.playlist));
		dialog.show();
	}

	/**
	 * repeatMode holds the repeat code: 100 is one, 200 is all, 300 is random. This cycles one → all
	 * → random → one and saves the result under "repeat_set". An unknown code is left unchanged
	 * but is still saved. prefsEditor must already be set by refreshPlayScreen.
	 */
	final void cycleRepeatMode() {
        switch (PlayerApplication.repeatMode) {
        case 100:
            PlayerApplication.repeatMode = 200;
            repeatButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_all_repeat));
            Toast.makeText(getActivity(), getResources().getString(R.string.repeat_all), Toast.LENGTH_SHORT).show();
            break;
        case 200:
            PlayerApplication.repeatMode = 300;
            repeatButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_random_repeat));
            Toast.makeText(getActivity(), getResources().getString(R.string.repeat_random), Toast.LENGTH_SHORT).show();
            break;
        case 300:
            PlayerApplication.repeatMode = 100;
            repeatButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_one_repeat));
            Toast.makeText(getActivity(), getResources().getString(R.string.repeat_one), Toast.LENGTH_SHORT).show();
            break;
        }
        prefsEditor.putInt("repeat_set", PlayerApplication.repeatMode);
        // commit writes synchronously, so the new mode is saved before the method returns.
        prefsEditor.commit();
	}

	/**
	 * Falls back to 200 when nothing was saved. A stored code other than 100, 200 or 300 leaves
	 * the button's drawable as it was.
	 */
	private void restoreRepeatMode() {
		PlayerApplication.repeatMode = prefs.getInt("repeat_set", 200);
        switch (PlayerApplication.repeatMode) {
        case 100:
            repeatButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_one_repeat));
            break;
        case 200:
            repeatButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_all_repeat));
            break;
        case 300:
            repeatButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_random_repeat));
            break;
        }
	}

	/**
	 * The player is reset to the idle state, so a new source must be set before it can play again.
	 * isLoading records that a load is now due.
	 */
	final void stopPlayer() {
		PlayerApplication.mediaPlayer.pause();
        PlayerApplication.mediaPlayer.stop();
        PlayerApplication.mediaPlayer.reset();
        PlayerApplication.isLoading = true;
	}

	/**
	 * nextInt(size) gives 0 through size - 1, each as likely. With 5 songs it picks 0 to 4, and
	 * with an empty playlist it gives 0.
	 */
	final void pickRandomIndex() {
		int size = PlayerApplication.playlist.size();
		PlayerApplication.savedPosition = size > 0 ? new Random().nextInt(size) : 0;
	}

    // seek to scrolled time on view
    void seekToView(View seekBar) {
    	SeekBar seekView = (SeekBar) seekBar;
    	PlayerApplication.mediaPlayer.seekTo(seekView.getProgress());
    	PlayerApplication.resumePosition = seekView.getProgress();
    	PlayerApplication.timeText.setText(timeFormatter.formatDuration(PlayerApplication.progressBar.getProgress()) + " ~ " +
			timeFormatter.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
    }

	public void applyBackgrounds() {
	}

	// refresh the AdMob banner
	public void refreshAdView() {
		// With no activity attached, only adPending is set and the refresh waits for initViews. A
		// missing container skips the load.
		if (getActivity() != null) {
			adContainer = (LinearLayout) getActivity().findViewById(R.id.layout_play_screen_admob);

			if (adContainer != null) {
				if (adContainer.getChildCount() > 0) {
					adContainer.removeAllViews();
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
				loadAd();
			}
		} else {
			adPending = true;
		}
	}

	/**
	 * Requires initViews to have run, because it dereferences the bound views and imageLoader. It
	 * is also the point where prefs become available.
	 */
	public void refreshPlayScreen() {
		// get shared preferences for saving repeat state
        prefs = getActivity().getSharedPreferences(PlayerApplication.prefName, Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();

		try {
            // The bar's range is the track duration, so a progress value can be passed straight to
            // seekTo.
            PlayerApplication.progressBar.setMax(PlayerApplication.mediaPlayer.getDuration());
            PlayerApplication.progressBar.setProgress(PlayerApplication.mediaPlayer.getCurrentPosition());

			// playlist.get throws when savedPosition is out of range, for example on an empty
			// playlist, and the catch then shows placeholder text.
			imageLoader.setArtwork(PlayerApplication.playlist.get(PlayerApplication.savedPosition), PlayerApplication.albumArt);
	    	PlayerApplication.titleText.setText(PlayerApplication.playlist.get(PlayerApplication.savedPosition).getFileName());
	    	PlayerApplication.artistText.setText(PlayerApplication.playlist.get(PlayerApplication.savedPosition).getArtist());
	    	PlayerApplication.timeText.setText(timeFormatter.formatDuration(PlayerApplication.progressBar.getProgress()) + " ~ " +
	    		timeFormatter.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
	    	// The index shown counts from one. savedPosition 2 in a 5-song playlist reads "3 / 5".
	    	PlayerApplication.listCountText.setText((PlayerApplication.savedPosition+1) + " / " + PlayerApplication.playlist.size());
		} catch (Exception e) {
			e.printStackTrace();
			// For an empty playlist, the recent_list string is passed to dropTable and then to
			// execSql, and the playlist names view is refreshed.
			if (PlayerApplication.playlist.size() < 1) {
				PlayerApplication.dataHelper.dropTable(getActivity().getResources().getString(R.string.recent_list));
				PlayerApplication.dataHelper.execSql(getActivity().getResources().getString(R.string.recent_list));
				PlaylistFragment.getInstance().showPlaylistNames();
			}
			imageLoader.setArtwork(null, PlayerApplication.albumArt);
			PlayerApplication.progressBar.setProgress(0);
	    	PlayerApplication.titleText.setText(getActivity().getResources().getString(R.string.screen_name));
	    	PlayerApplication.artistText.setText(getActivity().getResources().getString(R.string.screen_artist));
	    	PlayerApplication.timeText.setText(getActivity().getResources().getString(R.string.screen_duration));
	    	PlayerApplication.listCountText.setText(getActivity().getResources().getString(R.string.screen_count));
		}
		// player control buttons
		playPauseButton.setOnClickListener(buttonClickListener);
		nextButton.setOnClickListener(buttonClickListener);
		prevButton.setOnClickListener(buttonClickListener);
		repeatButton.setOnClickListener(buttonClickListener);
		listButton.setOnClickListener(buttonClickListener);
		if (PlayerApplication.mediaPlayer.isPlaying()) {
			playPauseButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_pause));
		} else {
			playPauseButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_play_btn));
		}

        PlayerApplication.progressBar.setOnTouchListener(new PlayScreenTouchListener(this));
        PlayerApplication.progressBar.setOnSeekBarChangeListener(new PlayScreenSeekListener(this));
        // restore repeat setting
        restoreRepeatMode();

        // Playback starts automatically when the player is idle and isStopped is set.
        if (!PlayerApplication.mediaPlayer.isPlaying() && PlayerApplication.isStopped) {
        	startPlaybackService();
        }
	}

	public void resumePlayback() {
		// With an empty playlist the tap does nothing.
		if (PlayerApplication.playlist.size() > 0) {
            startPlaybackService();
            playPauseButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_pause));
        }
	}

	public void startPlaybackService() {
		// notificationPending is set before the service intent goes out.
		PlayerApplication.notificationPending = true;
		playPauseButton.setBackgroundDrawable(PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_pause));
		Intent intent = new Intent();
		intent.setAction("mp3Service");
		// setPackage limits the "mp3Service" action to this app's own service. Android 5.0 and
		// later reject implicit service intents.
		intent.setPackage(getActivity().getPackageName());
		getActivity().startService(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		// With no parent passed, the root's layout attributes from the XML are not applied.
		return inflater.inflate(R.layout.fragment_playscreen, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initViews must come first, because refreshPlayScreen uses every view it binds.
		initViews();
		refreshPlayScreen();
	}

	@Override
	public void onDestroyView() {
		// detach the ad banner
		if (adContainer != null) {
			// A View can have only one parent, so the static adView must be detached before loadAd
			// adds it to the next container.
			adContainer.removeAllViews();
		}
		super.onDestroyView();
	}

	// The static banner holds this activity: it is let go with it, and the next activity builds
	// its own.
	@Override
	public void onDestroy() {
		adView = null;
		super.onDestroy();
	}
}
