/*
 * Builds the options screen as one shared fragment. onCreateView inflates the layout, and
 * onActivityCreated gets the input method service and calls initViews. initViews finds every
 * control through the activity, fills it from SharedPreferences and hooks up the small listener
 * classes of this package; applyButtonBackgrounds then themes the controls. The listeners keep a
 * back-reference and work on the package-private fields here, writing through the one prefsEditor.
 * The static adView banner is attached by refreshTimerAndAd, detached in onDestroyView and dropped
 * in onDestroy.
 */
package com.teltetec.topmediaplayer.explorer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.SleepTimer;
import com.teltetec.topmediaplayer.activity.ColorActivity;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.LabelCount;

import java.util.ArrayList;

/**
 * A fragment which shows the option screen
 * 
 */
public class OptionFragment extends PlaybackFragment {

	/**
	 * Kept across calls and returned by getInstance, so the same fragment object is reused each
	 * time.
	 */
	private static OptionFragment instance;

	/**
	 * get instance of OptionFragment
	 * 
	 * @return instance of OptionFragment
	 */
	public static OptionFragment getInstance() {
		// Created on the first call only.
		if (instance == null) {
			instance = new OptionFragment();
		}

		// Every call, not only the first, sets currentPage to 4 and, unless addingToPlaylist,
		// clears pendingSongs.
		currentPage = 4;
		if (!addingToPlaylist)
			pendingSongs.clear();
		return instance;
	}

	private LinearLayout colorLayout;
	private LinearLayout touchIconLayout;
	/**
	 * Set only in refreshTimerAndAd; while it is null, loadAd is not reached and onDestroyView
	 * skips the removal.
	 */
	private LinearLayout adContainer;

	/**
	 * Package-private so TimerClickListener and TimerEditClickListener can read the minutes text
	 * and place the cursor; refreshTimerAndAd may replace it with a fresh lookup.
	 */
	EditText timerEdit;
	private TextView timerText;
	private Button mediaScanButton;
	private Button timerButton;

	private Button viewLeftButton;
	private Button viewRightButton;
	private Button qnaButton;
	private Button colorSetButton;
	private Button pastMeButton;
	private CheckBox viewCheckBox;
	private CheckBox callMusicCheckBox;
	private Button kakaoButton;

	private TextView versionText;
	private InputMethodManager inputMethodManager;
	/**
	 * The shared SleepTimer, which TimerClickListener also uses to start and cancel the timer.
	 */
	SleepTimer sleepTimer;
	private SharedPreferences prefs;
	/**
	 * One editor for the fragment, created in initViews. Every listener puts a value into it and
	 * then calls commit.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * ViewCheckListener writes "view_show" as a literal, so that literal must match this key.
	 */
	private final String viewShowKey = "view_show";
	private final String sleepTimeKey = "sleep_time";

	/**
	 * Hidden by OptionAdListener when the banner loads, and shown again by refreshTimerAndAd
	 * before each new load.
	 */
	TextView loadingText;
	TextView iconText;
	TextView callMusicText;
	TextView viewCheckText;
	EditText kakaoEdit;
	private Button kakaoDefaultButton;

	ViewPager iconPager;
	IconPagerAdapter iconAdapter;
	LinearLayout languageSpinner;
	Button languageSpinnerButton;
	TextView languageSpinnerText;
	/**
	 * Current icon page, 0 to 2. It is restored from "view_icon", updated by
	 * IconPageChangeListener, and read by the prev and next buttons to compute the wrapped target.
	 */
	int iconIndex = 0;
	
	private static int adRequestCount = 0;
	/**
	 * Static, so one AdView outlives each fragment view and is added again to each new
	 * adContainer, until onDestroy lets it go with its activity.
	 */
	static AdView adView;
	/**
	 * Built only when loadAd creates the banner, and reused by OptionAdListener for every retry.
	 */
	AdRequest adRequest;
	/**
	 * Attached to the banner only when loadAd creates it.
	 */
	AdListener adListener = new OptionAdListener(this);
	
	/**
	 * Creates and loads the banner only while adView is null, but adds it to adContainer on every
	 * call. adContainer must be set and the banner must have no parent, since addView of a view
	 * that already has a parent throws IllegalStateException. refreshTimerAndAd empties the
	 * container first, and onDestroyView empties the old one.
	 */
	private void loadAd(){
		adRequestCount = 0;
		if(adView == null){
			adView = new AdView(getActivity());
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(adListener);
		}
		adContainer.addView(adView);
	}

	/**
	 * Runs from onActivityCreated and finds views through the activity. Every id below must
	 * already be in the activity's hierarchy, or findViewById returns null and the next call
	 * throws.
	 */
	private void initViews() {

		colorLayout = (LinearLayout) getActivity().findViewById(
				R.id.option_color_layout);
		// The color and touch-icon sections are hidden each time the views are set up.
		colorLayout.setVisibility(View.GONE);
		touchIconLayout = (LinearLayout) getActivity().findViewById(
				R.id.option_touch_icon);
		touchIconLayout.setVisibility(View.GONE);

		sleepTimer = SleepTimer.getInstance();

		timerText = (TextView) getActivity().findViewById(
				R.id.option_timer_text);
		// Hands timerText to the shared timer before any start or cancel from this screen.
		sleepTimer.setTimerText(timerText);

		prefs = getActivity().getSharedPreferences(PlayerApplication.prefName,
				Context.MODE_PRIVATE);
		// Created once here and shared by every listener attached below.
		prefsEditor = prefs.edit();

		pastMeButton = (Button) getActivity().findViewById(
				R.id.option_other_past_me_btn);
		pastMeButton.setOnClickListener(new PastMeClickListener(this));
		
		loadingText = (TextView)getActivity().findViewById(R.id.layout_option_loading);
		versionText = (TextView) getActivity().findViewById(
				R.id.option_version_text);
		try {
			PackageInfo pinfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			// Shows the version text followed by versionName; if the package lookup fails, the
			// suffix is "???".
			versionText.setText(getActivity().getResources().getString(R.string.text_version) + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			versionText.setText(getActivity().getResources().getString(R.string.text_version) + "???");
		}

		iconPager = (ViewPager) getActivity().findViewById(
				R.id.option_icon_page);
		iconAdapter = new IconPagerAdapter(this);
		iconPager.setAdapter(iconAdapter);
		iconIndex = prefs.getInt("view_icon", 0);
		iconText = (TextView) getActivity().findViewById(
				R.id.option_icon_text);
		iconText.setText(getActivity().getResources().getString(R.string.text_select_icon_number) + iconIndex);
		// The page is restored before the change listener is attached, so restoring does not write
		// "view_icon" back.
		iconPager.setCurrentItem(iconIndex);
		iconPager.setOnPageChangeListener(new IconPageChangeListener(this));

		viewLeftButton = (Button) getActivity().findViewById(
				R.id.option_view_left);
		viewLeftButton.setOnClickListener(new IconPrevClickListener(this));

		viewRightButton = (Button) getActivity().findViewById(
				R.id.option_view_right);
		viewRightButton.setOnClickListener(new IconNextClickListener(this));

		mediaScanButton = (Button) getActivity().findViewById(
				R.id.option_media_scan);
		mediaScanButton.setOnClickListener(new MediaScanClickListener(this));

		timerEdit = (EditText) getActivity().findViewById(R.id.option_edit);
		// Shows the stored minutes, or 30 when "sleep_time" has never been saved.
		timerEdit.setText(String.valueOf(prefs.getInt(sleepTimeKey, 30)));
		timerEdit.setOnClickListener(new TimerEditClickListener(this));

		timerButton = (Button) getActivity().findViewById(R.id.option_btn_timer);
		// Needs both timerEdit and timerButton, so it must come after both lookups.
		updateTimerState();
		timerButton.setOnClickListener(new TimerClickListener(this));

		viewCheckText = (TextView) getActivity().findViewById(
				R.id.option_view_check_text);
		viewCheckBox = (CheckBox) getActivity().findViewById(
				R.id.option_check_view);
		// With no stored value, the box starts checked.
		if (prefs.getBoolean(viewShowKey, true)) {
			viewCheckText.setText(getActivity().getResources().getString(R.string.option_view_show_true));
			viewCheckBox.setChecked(true);
		} else {
			viewCheckBox.setChecked(false);
			viewCheckText.setText(getActivity().getResources().getString(R.string.option_view_show_false));
		}
		// Attached after setChecked, so restoring the stored state does not trigger a write; the
		// same holds for CallMusicCheckListener below.
		viewCheckBox.setOnCheckedChangeListener(new ViewCheckListener(this));

		qnaButton = (Button) getActivity().findViewById(R.id.option_qna_btn);
		qnaButton.setOnClickListener(new QnaClickListener(this));

		
		callMusicText = (TextView) getActivity().findViewById(
				R.id.option_call_music_text);
		callMusicCheckBox = (CheckBox) getActivity().findViewById(
				R.id.option_call_music_check);
		// playDuringCalls mirrors the stored "calling_check" flag; CallMusicCheckListener keeps the two
		// in step.
		PlayerApplication.playDuringCalls = prefs.getBoolean("calling_check", false);
		
		if (prefs.getBoolean("calling_check", false)) {
			callMusicText.setText(getActivity().getResources().getString(R.string.calling_check_play));
			callMusicCheckBox.setChecked(true);
		} else {
			callMusicText.setText(getActivity().getResources().getString(R.string.calling_check_pause));
			callMusicCheckBox.setChecked(false);
		}
		callMusicCheckBox.setOnCheckedChangeListener(new CallMusicCheckListener(this));

		kakaoEdit = (EditText) getActivity().findViewById(R.id.option_kakao_edit);
		// Falls back to PlayerApplication.kakaoMessage, the same text KakaoDefaultClickListener
		// restores. The watcher is added after setText, so the initial fill is not reported to it.
		kakaoEdit.setText(prefs.getString("kakao_msg", PlayerApplication.kakaoMessage));
		kakaoEdit.addTextChangedListener(new KakaoTextWatcher(this));

		kakaoDefaultButton = (Button) getActivity().findViewById(
				R.id.option_kakao_default_btn);
		kakaoDefaultButton.setOnClickListener(new KakaoDefaultClickListener(this));

		kakaoButton = (Button) getActivity().findViewById(R.id.option_kakao_btn);
		kakaoButton.setOnClickListener(new KakaoSendClickListener(this));

		// Defaults to 0, the first entry of languageNames.
		int langPos = prefs.getInt("language_data", 0);
		// The stored position must stay below languageNames.length, or this index throws
		// ArrayIndexOutOfBoundsException.
		final String languageName = PlayerApplication.languageNames[langPos];

		languageSpinner = (LinearLayout) getActivity().findViewById(
				R.id.option_language_spinner);
		// The same touch and click listener objects serve all three views, so touching any part
		// presses all three and opens the one dialog.
		languageSpinner.setOnTouchListener(languageTouchListener);

		languageSpinnerText = (TextView) getActivity().findViewById(
				R.id.option_language_spinner_text);
		languageSpinnerText.setOnTouchListener(languageTouchListener);

		languageSpinnerButton = (Button) getActivity().findViewById(
				R.id.option_language_spinner_btn);
		languageSpinnerButton.setOnTouchListener(languageTouchListener);

		languageSpinner.setOnClickListener(languageClickListener);
		languageSpinnerText.setOnClickListener(languageClickListener);
		languageSpinnerButton.setOnClickListener(languageClickListener);

		languageSpinnerText.setText(languageName);
		
		colorSetButton = (Button)getActivity().findViewById(R.id.color_set_view);
		colorSetButton.setOnClickListener(new ColorSetClickListener(this));
		
	}

	// language setting event
	View.OnClickListener languageClickListener = new LanguageDialogClickListener(this);
	/**
	 * Field initializers run when the fragment is constructed, so both listeners exist before
	 * onActivityCreated calls initViews.
	 */
	View.OnTouchListener languageTouchListener = new LanguageTouchListener(this);

	final void openColorPicker(){
		// Sets the shared colorScreenOpen flag before ColorActivity starts. If ColorActivity is
		// already in the task, CLEAR_TOP closes the activities above it instead of stacking a new
		// copy.
		PlayerApplication.colorScreenOpen = true;
		final Intent intent = new Intent(getActivity(), ColorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 1247 is the request code that onActivityResult checks.
		startActivityForResult(intent, 1247);
	}
	
	/**
	 * Each item carries its index, so the dialog position equals the index into languageNames stored
	 * as "language_data".
	 */
	final void showLanguageDialog() {
		ArrayList<LabelCount> items = new ArrayList<LabelCount>();
		for (int i = 0; i < PlayerApplication.languageNames.length; i++) {
			items.add(new LabelCount(PlayerApplication.languageNames[i], i));
		}
		CheckListDialog dialog = new CheckListDialog(getActivity());
		// The listener gets the dialog so it can dismiss it after storing the choice.
		dialog.showItems(items, new LanguageItemClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * While SleepTimer reports a running timer, the minutes field is disabled and the button reads
	 * stop; otherwise the field is enabled and the button reads start. TimerClickListener calls
	 * this after every toggle.
	 */
	final void updateTimerState() {
		if (SleepTimer.isTimerRunning()) {
			timerEdit.setEnabled(false);
			timerButton.setText(getActivity().getResources().getString(R.string.text_stop));
		} else {
			timerEdit.setEnabled(true);
			timerButton.setText(getActivity().getResources().getString(R.string.text_start));
		}
	}

	/**
	 * inputMethodManager is set in onActivityCreated; calling this earlier throws NullPointerException.
	 */
	final void showKeyboard() {
		inputMethodManager.showSoftInput(timerEdit, 0);
	}

	/**
	 * Both edit fields must be set; onDestroyView guards the call by catching any exception.
	 */
	private void hideKeyboards() {
		inputMethodManager.hideSoftInputFromWindow(timerEdit.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(kakaoEdit.getWindowToken(), 0);
	}
	
	/**
	 * Re-reads the stored minutes into a freshly looked-up timer field and ignores any failure
	 * there, such as prefs still null before initViews. Then, if the ad container exists, it
	 * empties it, shows the loading text and reattaches the banner through loadAd.
	 */
	public void refreshTimerAndAd(){
		try{
			timerEdit = (EditText) getActivity().findViewById(R.id.option_edit);
			timerEdit.setText(String.valueOf(prefs.getInt(sleepTimeKey, 30)));
		}catch(Exception e){}
		
		adContainer = (LinearLayout)getActivity().findViewById(R.id.layout_option_admob);
		if(adContainer != null){
			// Emptying the container first lets loadAd add the static banner again without a
			// parent conflict.
			if(adContainer.getChildCount() > 0) adContainer.removeAllViews();
			if(loadingText != null) loadingText.setVisibility(View.VISIBLE);
			loadAd();
		}
	}
	
	/**
	 * Paints each control with the current backColor drawables and rebuilds the icon pages. Any
	 * exception, such as a view still null before initViews, ends the method quietly and leaves
	 * the remaining controls as they were.
	 */
	public void applyButtonBackgrounds(){
		try {
			qnaButton.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			languageSpinner.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			kakaoEdit.setBackgroundDrawable(PlayerApplication.backColor
					.getViewDrawable(getActivity()));
			kakaoDefaultButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getBtnDrawable(getActivity()));
			kakaoButton.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			mediaScanButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getBtnDrawable(getActivity()));
			timerEdit.setBackgroundDrawable(PlayerApplication.backColor
					.getViewDrawable(getActivity()));
			timerButton.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			colorSetButton.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			pastMeButton.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			// Because getItemPosition returns POSITION_NONE, this recreates all three icon pages
			// with the new icons.
			iconAdapter.notifyDataSetChanged();
			int sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			return;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		// Inflated with no parent, as the lint suppression notes, so the root's XML layout params
		// are not applied here. initViews later finds these views through the activity once this
		// view is in its hierarchy.
		final View view = inflater.inflate(R.layout.option_fragment, null);
		return view;
	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the color screen's request code 1247 together with result 1248 reaches the inner
		// branch.
		if (requestCode == 1247) {
			if (resultCode == 1248) {
				data.getBooleanExtra("cr_text", true);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: inputMethodManager must exist before any keyboard call. initViews must
		// fill the fields before applyButtonBackgrounds uses them, or its catch swallows the
		// NullPointerException and no control is themed.
		super.onActivityCreated(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		applyButtonBackgrounds();
	}

	@Override
	public void onDestroyView() {
		try {
			// Swallowed so that a missing field or window token cannot stop the ad cleanup and the
			// super call below.
			hideKeyboards();
		} catch (Exception e) {
		}

		// Detaching the static banner from this view's container lets loadAd add it to the next
		// container.
		if (adContainer != null) {
			// in order to view the ADs next time!!!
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
