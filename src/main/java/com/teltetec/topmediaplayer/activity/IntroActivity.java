package com.teltetec.topmediaplayer.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.teltetec.topmediaplayer.LaunchActivity;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.theme.BackColor;
import com.teltetec.topmediaplayer.util.Logger;
import com.teltetec.topmediaplayer.util.Stopwatch;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

// 인트로 액티비티 클래스
// 노래 목록을 로딩
public class IntroActivity extends LaunchActivity {

	private Handler handler = new IntroHandler(this);
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 타이틀바 없애기
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 인트로 화면 보여주기
		setContentView(R.layout.intro);
		prefs = getSharedPreferences(PlayerApplication.prefName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Theme index saved under "back_cr" by the color screen's confirm button. It defaults to 3
		// when nothing has been saved yet.
		PlayerApplication.backColor = BackColor.fromIndex(prefs.getInt("back_cr", 3));
		// Must be set before loadMusicFromMediaStore, which takes its ContentResolver and
		// DbManager context from appContext.
		PlayerApplication.appContext = this;
		// 인트로 화면의 뷰 초기화
		initIntroViews();

		// 인트로 액티비티 쓰레드 발동..
		handler.sendEmptyMessageDelayed(2, 900);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View v = getWindow().getDecorView(); // Obtain the top level view 
		// Resizes the top-level window to the full display width and height.
		getWindowManager().updateViewLayout(v, createFullScreenParams(v)); //..update
	}

	private WindowManager.LayoutParams createFullScreenParams(View v) {
		// Edits the window's own layout params in place and hands them back to updateViewLayout.
		WindowManager.LayoutParams currentLayoutParams = (WindowManager.LayoutParams) v.getLayoutParams();
		WindowManager wmgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wmgr.getDefaultDisplay();
		int width = display.getWidth(); //this gets the screen width
		int height = display.getHeight(); //this gets the screen height
		currentLayoutParams.width = width; //set it as view width
		currentLayoutParams.height = height; //set it as view height
		return currentLayoutParams;
	}

	// 인트로 화면의 뷰 초기화
	private void initIntroViews() {
		// 애니메이션을 설정.. 왼쪽으로 이동하는거..
		findViewById(R.id.intro_title).setAnimation(AnimationUtils.loadAnimation(this, R.anim.show_move_left));

		// rootView is null until the overlay view exists, so it is hidden only when present.
		if (PlayerApplication.rootView != null) {
			PlayerApplication.rootView.setVisibility(View.GONE);
		}
		backLayout = (LinearLayout) findViewById(R.id.intro_back);
		applyBackground();
	}

	// 이곳에서 언어설정을 태워준다.
	final void setupLanguage() {
		// Filled only when null, so values from an earlier launch in the same process are kept.
		if (PlayerApplication.languageNames == null) {
			PlayerApplication.languageNames = getResources().getStringArray(R.array.language_list);
		}
		
		// 없는 경우 카카오 메시지를 지정한다..
		if (PlayerApplication.kakaoMessage == null) {
			PlayerApplication.kakaoMessage = this.getResources().getString(R.string.kakao_msg);
		}

		// 기기 언어 국가 설정값 가져오기.. ko / ar / lang
		Locale currentLocale = this.getResources().getConfiguration().locale;

		String strDisplayCountry = currentLocale.getDisplayCountry();
		String strCountry = currentLocale.getCountry();
		String strLanguage = currentLocale.getLanguage();

		
		Logger.log("locale_data", "strDisplayCountry : " + strDisplayCountry);
		Logger.log("locale_data", "strCountry : " + strCountry);
		Logger.log("locale_data", "strLanguage : " + strLanguage);

		// 없는 경우 기기 언어로 지정
		if (PlayerApplication.languageCode == null) {
			// languageCode and deviceLanguage default to the device language code on first use.
			PlayerApplication.languageCode = strLanguage;
		}

		// 처음시작이 없으면 기기 언어로..
		if (PlayerApplication.deviceLanguage == null) {
			PlayerApplication.deviceLanguage = strLanguage;
		}

		// 리스트 갖고와서 현재 languageIndex를 설정한다..
		String[] localeList = this.getResources().getStringArray(R.array.locale_list);
		
		// Stays 0 both when the device language matches the first entry and when it matches none.
		// Both cases follow the device language unless a language was chosen in the options.
		int languageIndex = 0;
		// 최초 기기설정값으로 local 을 설정하는부분..
		for (int i = 0; i < localeList.length; i++) {
			if (strLanguage.equals(localeList[i])) {
				languageIndex = i;
				break;
			}
		}

		// languageIndex가 0이아닌 경우.. local 을 변경.. 언어를..
		if (languageIndex != 0 || prefs.getInt("language_data", 0) != 0) {
			// The saved "language_data" index overrides the match and falls back to it when
			// nothing is saved. With device "ko" at index 2 and no preference, localeList[2] is
			// used. A language chosen in the options is used on a device in any language.
			String lang = localeList[prefs.getInt("language_data", languageIndex)];
			Logger.log("locale_data", "lang : " + lang);
			if (lang.equals(localeList[0])) {
				setLocale(PlayerApplication.deviceLanguage);
			} else { // 선택한 설정에 따라서 local 변경..
				setLocale(lang);
			}
		} else { // languageIndex가 0 인 경우.. locale 변경..
			setLocale(PlayerApplication.deviceLanguage);
		}

		// 음악들을 로딩한다.. media store...
		// 로딩하면서 db 생성한다.
		loadMusicFromMediaStore(this, true);
	}

	// 백그라운드를 설정한다..
	private void applyBackground() {
		try {
			backLayout.setBackgroundDrawable(PlayerApplication.backColor.getBackDrawable(this));
			if(Build.VERSION.SDK_INT >= 8){
			}
		} catch (Exception e) {}
	}

	// 소리 리스트를 솔팅.
	private void sortSongList() {
		// Only folderList is sorted; songList keeps the cursor's order.
		Collections.sort(PlayerApplication.folderList, new NameComparator(this));
		PlayerApplication.isInitialized = true;
	}

	// 메인액티비티로 넘어 간다..
	final void goToMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	// 미디어 스토어에 있는 음악들을 불러온다 MP3만..
	public void loadMusicFromMediaStore(Activity act, boolean makeDBs) {
		Stopwatch dbWatch = new Stopwatch("getMusicDB()");
		HashSet<String> set = new HashSet<String>();
		ContentResolver contentResolver = PlayerApplication.appContext.getContentResolver();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		String[] projection = new String[] { MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED };

		dbWatch.start();

		// 리스트를 모두 삭제하고 다시 구성한다..
		PlayerApplication.songList.clear();
		// Both lists are rebuilt from empty on every call, so reloading after the color screen
		// does not duplicate items.
		PlayerApplication.folderList.clear();
		
		// No selection is given, so every external audio row is returned and MP3 filtering happens
		// per row below.
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);

		// 커서에서 데이터를 뽑아내는 인덱스값을 설정한다..
		int iAlbumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		int iTitleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int iArtistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int iNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		int iPathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				int iDateIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

		// loop 돌면서 데이터를 수집한다..
		if (cursor.moveToFirst()) {
			do {
				// mediaItem을 만들고 값을 설정한다..
				MediaItem mediaItem = new MediaItem();
				mediaItem.setAlbumId(cursor.getInt(iAlbumIndex));
				mediaItem.setTitle(cursor.getString(iTitleIndex));
				mediaItem.setArtist(cursor.getString(iArtistIndex));
				mediaItem.setFileName(cursor.getString(iNameIndex));
				mediaItem.setPath(cursor.getString(iPathIndex));
				mediaItem.setDateModified(cursor.getString(iDateIndex));
				
				// 화일명을 구분자를 이용해서 배열로 담는다..
				String[] values = mediaItem.getPath().split("/");
				// The loop skips the first element (empty before a leading "/") and the last (the
				// file name). For "/sdcard/Music/a.mp3" this gives path "/sdcard/Music" and folder
				// name "Music". A value without "/" has too few parts for values.length - 2.
				String path = "";
				
				// 전체 경로를 하나로 합쳐준다..
				for (int i = 1; i < values.length - 1; i++) {
					path += "/" + values[i];
				}
				
				// mediaItem에 폴더 이름과 폴더 경로를 설정한다..
				mediaItem.setFolderName(values[values.length - 2]);
				mediaItem.setFolderPath(path);
				// Only names ending in ".mp3" or ".MP3" are kept; other casings such as ".Mp3" are
				// only logged.
				if (!mediaItem.getFileName().endsWith(".mp3") && !mediaItem.getFileName().endsWith(".MP3")) {
					Logger.log("cs", "otherCount : " + mediaItem.getPath());
				}else {
					// 전체 노래 목록에 아이템을 추가한다.
					PlayerApplication.songList.add(mediaItem);
					
					// 로그를 남겨본다.. 데이터를 찍어주기 위해서..
					Logger.log("date_modified", "date_modified : " + mediaItem.getDateModified());
					Logger.log("date_modified", "date_modified : " + dbWatch.formatDuration(Integer.parseInt(mediaItem.getDateModified())));
					
					// 해쉬셋에 폴더 경로를 담고.. 폴더 경로가 중복되는 경우를 배제한다..
					if (!set.contains(mediaItem.getFolderPath())) {
						// folderList keeps the first song seen for each distinct folder path,
						// so it is a subset of songList.
						set.add(mediaItem.getFolderPath());
						PlayerApplication.folderList.add(mediaItem);
					}
				}
			} while (cursor.moveToNext());
		}
		dbWatch.stop();

		// 데이터 로딩 끝에 찍어준다..
		Logger.log("TAG", "TAG");

		PlayerApplication.isInitialized = true;
		sortSongList();

		// Both branches post to the handler after 500 ms. Only the true branch creates and opens a
		// new DbManager.
		if (makeDBs) {
			PlayerApplication.dataHelper = new DbManager(PlayerApplication.appContext);
			PlayerApplication.dataHelper.open();
			handler.sendEmptyMessageDelayed(0, 500);
		} else {
			handler.sendEmptyMessageDelayed(1, 500);
		}
		
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Messages still pending when the splash is left (Back) must not load or open the main screen.
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 로케일 설정을 변경하는 부분..
	public void setLocale(String lang) {
		// The new Configuration carries only the locale, and it replaces the base context's
		// resource configuration. Resources read after this call use the new language.
		Locale myLocale = new Locale(lang);
		Configuration conf = new Configuration();
		conf.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
	}

	// 액티비티 결과를 처리한다..
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// 결과 코드에 따라 아래 로직을 진행한다..
		if (requestCode == 1247 && resultCode == 1248) {
			// Result 1248 arrives on both confirm and cancel from the color screen. "cr_text" is
			// true only on confirm, so the background is redrawn only then, while the music list
			// is always reloaded.
			boolean isChangeColor = data.getBooleanExtra("cr_text", true);
			
			// isChangecolor가 true인 경우 백그라운드 설정..
			if (isChangeColor) {
				applyBackground();
			}
			
			// 음악을 다시 로딩하고 dataHelper를 설정한다..
			loadMusicFromMediaStore(this, true);
		}
	}
}
