package com.teltetec.topmediaplayer.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.teltetec.topmediaplayer.BaseActivity;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.adapter.TabPagerAdapter;
import com.teltetec.topmediaplayer.dialog.InputDialog;
import com.teltetec.topmediaplayer.dialog.LoadingDialog;
import com.teltetec.topmediaplayer.explorer.MusicDbFragment;
import com.teltetec.topmediaplayer.explorer.MusicExplorerFragment;
import com.teltetec.topmediaplayer.explorer.OptionFragment;
import com.teltetec.topmediaplayer.explorer.PlaylistFragment;
import com.teltetec.topmediaplayer.explorer.PlayScreenFragment;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.model.TitleHolder;
import com.teltetec.topmediaplayer.service.IShow;
import com.teltetec.topmediaplayer.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	LoadingDialog loadingDialog;

	private LinearLayout mainBackground;

	ArrayList<LinearLayout> tabViews;

	// 뷰페이저 관련 변수와 인터페이스
	ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	IShow musicService;

	int pageIndex;

	private InterstitialAd interstitialAd;

	// 레이아웃 변수
	private LinearLayout btnViewAll;
	private LinearLayout btnViewPlayList;
	private LinearLayout btnViewPlayScreen;
	private LinearLayout btnViewExplorer;
	private LinearLayout btnViewOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(PlayerApplication.prefName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		interstitialAd = null;

		// Restores the playlist index that the controller saves under "mp3_position" before
		// leaving or quitting, with the saved queue: a queue still held keeps its live index.
		if (PlayerApplication.playlist.size() < 1) {
			PlayerApplication.savedPosition = prefs.getInt("mp3_position", 0);
		}
		PlayerApplication.playDuringCalls = prefs.getBoolean("calling_check", false);
		setContentView(R.layout.main);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		PlayerApplication.appContext = this;
		PlayerApplication.currentActivity = this;
		PlayerApplication.activePlayer = SCREEN_STATUS_OUT;

		initViews();
		applyBackground();
	}

	/**
	 * Values kept in activePlayer: 1000 while this screen is in front with the overlay hidden,
	 * 2000 after a pause that showed the overlay.
	 */
	private static final int SCREEN_STATUS_OUT = 1000;
	private static final int SCREEN_STATUS_PAUSE = 2000;

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume. onPause acts only while it is null, so an interstitial load
		// started after resume suppresses the overlay and service handoff on the next pause.
		interstitialAd = null;
		if (PlayerApplication.rootView != null) {
			PlayerApplication.rootView.setVisibility(View.GONE);
			PlayerApplication.activePlayer = SCREEN_STATUS_OUT;
		}
	}

	/**
	 * Once this screen is gone, a call ending must not resume playback through its pages: unless
	 * the overlay or a newer screen took over, activePlayer leaves 1000.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (PlayerApplication.currentActivity == this && PlayerApplication.activePlayer == SCREEN_STATUS_OUT) {
			PlayerApplication.activePlayer = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The overlay is shown on leaving only when it exists and colorScreenOpen is false.
		if (interstitialAd == null && PlayerApplication.rootView != null && !PlayerApplication.colorScreenOpen) {
			PlayerApplication.rootView.setVisibility(View.VISIBLE);
			PlayerApplication.activePlayer = SCREEN_STATUS_PAUSE;
		}

		// Without an overlay view, a playing player is handed to the service and this activity
		// finishes. On RemoteException the activity stays open.
		if (interstitialAd == null && PlayerApplication.rootView == null && PlayerApplication.mediaPlayer.isPlaying()
				&& !PlayerApplication.colorScreenOpen) {
			try {
				musicService.show();
				finish();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	protected Handler handler = new MainHandler(this);

	/**
	 * Destroys the views of all five pages, then refreshes only the page at temp.
	 */
	void stopPlayersAndShow(int temp) {
		MusicDbFragment.getInstance().onDestroyView();
		MusicExplorerFragment.getInstance().onDestroyView();
		PlayScreenFragment.getInstance().onDestroyView();
		PlaylistFragment.getInstance().onDestroyView();
		OptionFragment.getInstance().onDestroyView();
		releasePageResources(temp);
	}

	/**
	 * Page indexes 0 to 4 follow the same order as tabViews and onKeyDown; other values do
	 * nothing.
	 */
	void releasePageResources(int currentIndex) {
		Logger.log("adLog", "onCreateReceiverView - position : " + currentIndex);
		switch (currentIndex) {
		case 0:
			MusicDbFragment.getInstance().refreshAdView();
			break;
		case 1:
			PlaylistFragment.getInstance().reloadAdContainer();
			break;
		case 2:
			PlayScreenFragment.getInstance().refreshAdView();
			break;
		case 3:
			MusicExplorerFragment.getInstance().refreshAd();
			break;
		case 4:
			OptionFragment.getInstance().refreshTimerAndAd();
			break;
		}
	}

	// 플레이리스트에 곡을 추가한다..
	private void addSongsByPath(final String songPath) {
		// Every songList item whose name matches is added, so duplicate names add the song more
		// than once.
		for (int i = 0; i < PlayerApplication.songList.size(); i++) {
			if (songPath.equals(PlayerApplication.songList.get(i).getPath())) {
				PlayerApplication.playlist.add(PlayerApplication.songList.get(i));
			}
		}
	}

	// 메인 액티비티의 화면 내용을 설정한다.. 백그라운드, 아래 탭 버튼 5개, 최근 플레이 리스트 복원
	// 다이얼로그 생성
	private void initViews() {
		Intent intent = new Intent();
		intent.setAction("mp3Service");
		intent.setPackage(getPackageName());
		try {
			// Binds by action name. A failure is printed and musicService stays unset.
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mainBackground = (LinearLayout) findViewById(R.id.main_background);
		tabViews = new ArrayList<LinearLayout>();
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		viewPager.setAdapter(pagerAdapter);
		PlayerApplication.pager = viewPager;

		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		btnViewAll = (LinearLayout) findViewById(R.id.btn_view_all);
		btnViewAll.setOnClickListener(tabClickListener);

		btnViewExplorer = (LinearLayout) findViewById(R.id.btn_view_explorer);
		btnViewExplorer.setOnClickListener(tabClickListener);

		btnViewPlayScreen = (LinearLayout) findViewById(R.id.btn_view_play_screen);
		btnViewPlayScreen.setOnClickListener(tabClickListener);

		// 최근 플레이 등록,,,
		btnViewPlayList = (LinearLayout) findViewById(R.id.btn_view_play_list);
		btnViewPlayList.setOnClickListener(tabClickListener);

		// 설정 관리 옵션관리..
		btnViewOption = (LinearLayout) findViewById(R.id.btn_view_option);
		btnViewOption.setOnClickListener(tabClickListener);

		// 탭 버튼들의 레이아웃 크기를 설정한다..
		layoutTabButtons();

		// Order must match pager pages 0 to 4: All, PlayList, PlayScreen, Explorer, Option.
		tabViews.add(btnViewAll);
		tabViews.add(btnViewPlayList);
		tabViews.add(btnViewPlayScreen);
		tabViews.add(btnViewExplorer);
		tabViews.add(btnViewOption);

		// 플레이 리스트에 아이템이 없는경우...
		if (PlayerApplication.playlist.size() < 1) {
			// Restores only into an empty playlist, so an existing playlist is not appended to
			// twice. A saved index past the restored songs (a file gone since) starts at the first.
			restoreRecentPlaylist();
			if (PlayerApplication.savedPosition >= PlayerApplication.playlist.size()) {
				PlayerApplication.savedPosition = 0;
			}
		}

		// 플레이어가 플레이 중인 경우... 플레이 스크린을 보여준다..
		if (PlayerApplication.mediaPlayer.isPlaying()) { // 다시오면 플레이 스크린으로..
			// Page 2 is the play screen.
			viewPager.setCurrentItem(2);
		} else { // 플레이 리스트에 값이 있는 경우..
			if (PlayerApplication.playlist.size() > 0) {
				// Playlist present but not playing: the completion listener is cleared before
				// opening the play screen.
				PlayerApplication.mediaPlayer.setOnCompletionListener(null);
				viewPager.setCurrentItem(2);
			} else {
				// 플레이어가 재생되지 않고 플레이 리스트에도 없는 경우 .. all 에 focus를 주고..
				tabViews.get(0).setSelected(true);
				PlaybackFragment.isPaused = true;
			}
		}
		loadingDialog = createDialog(this);
	}

	// 백그라운드 설정
	private void applyBackground() {
		try {
			mainBackground.setBackgroundDrawable(PlayerApplication.backColor.getBackDrawable(this));
			btnViewAll.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(this));
			btnViewPlayList.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(this));
			btnViewPlayScreen.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(this));
			btnViewExplorer.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(this));
			btnViewOption.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(this));

			// View.setAlpha exists only from API 11, so older devices keep a fully opaque
			// background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				applyBackgroundAlpha();
			}
		} catch (Exception e) {
		}
	}

	// 백그라운드의 알파값 설정
	private void applyBackgroundAlpha() {
		// mainAlphaPercent is read as a percentage, for example 70 gives alpha 0.7. The float cast keeps
		// the division from truncating to 0.
		mainBackground.setAlpha((float) PlayerApplication.mainAlphaPercent / 100);
	}

	// 화면 밑 탭버튼의 레이아웃 크기 설정
	private void layoutTabButtons() {
		WindowManager wmgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wmgr.getDefaultDisplay();
		int width = display.getWidth();

		// 5등분하여..
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Each tab gets width / 5 pixels with integer division. A 1082 px screen gives 216 px per
		// tab and 2 px unused.
		btnViewAll.setLayoutParams(param);
		btnViewPlayList.setLayoutParams(param);
		btnViewPlayScreen.setLayoutParams(param);
		btnViewExplorer.setLayoutParams(param);
		btnViewOption.setLayoutParams(param);
	}

	// 창의 가로 크기를 화면 폭에 맞춘다
	private WindowManager.LayoutParams createFullWidthParams(View v) {
		WindowManager.LayoutParams currentLayoutParams = (WindowManager.LayoutParams) v.getLayoutParams();
		// Only the width is changed; the window keeps its current height.
		currentLayoutParams.width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		return currentLayoutParams;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View v = getWindow().getDecorView();
		getWindowManager().updateViewLayout(v, createFullWidthParams(v));
	}

	// MR 플레이어 다이얼로그 쇼
	final void showPlayMrDialog() {
		// 먼저 다이얼로그를 디폴트값 세팅하고..
		InputDialog inputDialog = new InputDialog(this);
		inputDialog.showDialog(false);
		inputDialog.setMessage(getResources().getString(R.string.play_mr_text));
		inputDialog.setCallback(new RateDialogListener(this));
		inputDialog.show();
	}

	// 노래 재생 종료 다이얼로그를 보여주는 함수
	private void showExitDialog() {
		InputDialog inputDialog = new InputDialog(this);
		inputDialog.showDialog(false);
		inputDialog.setMessage(getResources().getString(R.string.quest_playing_exit));
		inputDialog.setCallback(new PromptDialogListener(this, inputDialog));
		inputDialog.show();
	}

	// 최근 플레이 리스트를 복원한다..
	private void restoreRecentPlaylist() {
		boolean isContains = false;

		ArrayList<MediaItem> list = PlayerApplication.dataHelper.getTables();
		for (int i = 0; i < list.size(); i++) {
			// The recent-list table is looked up by a localized string, so its name follows the
			// current app language.
			if (list.get(i).getPath().equals(getResources().getString(R.string.recent_list))) {
				isContains = true;
				break;
			}
		}

		if (isContains) {
			Cursor restoreCursor = PlayerApplication.dataHelper
					.queryTable(getResources().getString(R.string.recent_list));

			while (restoreCursor.moveToNext()) {
				String songPath = restoreCursor.getString(restoreCursor.getColumnIndex("data"));

				// Stored paths are URL-encoded. The title part of the decoded value is matched
				// against song names.
				String col1 = URLDecoder.decode(songPath);

				TitleHolder headerData = new TitleHolder(col1);
				String songTitle = headerData.getTitle();
				addSongsByPath(songTitle);
			}
			restoreCursor.close();
		}
	}

	// 인터스티셜 광고를 로딩한다..
	final void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.setAdListener(interstitialAdListener);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	// 인터 스티셜 광고 리스너
	AdListener interstitialAdListener = new InterstitialAdListener(this);

	public void showInterstitialIfReady() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	// 백그라운드를 변경해야 하는게 있으면.. 보냄
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result code, so all pages redraw their backgrounds after any returned
		// activity.
		super.onActivityResult(requestCode, resultCode, data);
		applyBackground();
		MusicDbFragment.getInstance().applyBackgrounds();
		PlaylistFragment.getInstance().updateBackgrounds();
		PlayScreenFragment.getInstance().applyBackgrounds();
		MusicExplorerFragment.getInstance().updateBackgrounds();
		OptionFragment.getInstance().applyButtonBackgrounds();
	}

	// 뒤로 키: 현재 페이지가 처리하지 않으면 종료 다이얼로그를 보여준다
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pages 0, 1 and 3 first close an open sub-view, and pages 1 and 3 then move up a level.
		// Only when nothing is left to close does the exit dialog show. Pages 2 and 4 go straight
		// to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (viewPager.getCurrentItem()) {
			case 0:
				if (MusicDbFragment.getInstance().isCheckModeShown()) {
					MusicDbFragment.getInstance().exitCheckMode();
					return true;
				}
				break;
			case 1:
				if (PlaylistFragment.getInstance().isCheckVisible()) {
					PlaylistFragment.getInstance().resetSelectionMode();
					return true;
				}
				if (!PlaylistFragment.getInstance().isShowingPlaylistNames()) {
					PlaylistFragment.getInstance().showPlaylistNames();
					return true;
				}
				break;
			case 2:
			case 4:
				break;
			case 3:
				if (MusicExplorerFragment.getInstance().isCheckLayoutVisible()) {
					MusicExplorerFragment.getInstance().resetSelectionUi();
					return true;
				}
				if (!MusicExplorerFragment.getInstance().isShowingFolders()) {
					MusicExplorerFragment.getInstance().showFolders();
					return true;
				}
				break;
			default:
				// Page indexes outside 0 to 4 skip the exit dialog.
				return super.onKeyDown(keyCode, event);
			}
			// The dialog takes the key, so Back does not also finish the activity.
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener tabClickListener = new TabClickListener(this);
	ServiceConnection serviceConnection = new MainServiceConnection(this);

}
