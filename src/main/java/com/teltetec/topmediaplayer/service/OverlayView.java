/*
 * Builds and places the floating overlay that shows the current song above other apps.
 * createOverlay inflates the layout and hands its name and duration TextViews to Mp3Service, so
 * playSong and updateSeekBar can write to them. It then styles the views from shared preferences,
 * adds the view to the WindowManager and sets activePlayer to 2000. OverlayTouchListener drives
 * dragging through the package-private fields: computeBounds on a press, clampPosition on each
 * move, and the editor to save the position. The constructor and createOverlay call
 * Mp3Service.getInstance, so the service must already be started.
 */
package com.teltetec.topmediaplayer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.util.Stopwatch;

public class OverlayView {
	private final int tapThreshold = 200;
	/**
	 * Hold -1 until computeBounds fills them from the display on the first press.
	 */
	private int maxX = -1;
	private int maxY = -1;
	/**
	 * Finger and window positions captured on a press, so each move is applied as an offset from
	 * them.
	 */
	float touchStartX;
	float touchStartY;
	int initialX;
	int initialY;
	/**
	 * Times each press so the listener can tell a tap from a drag.
	 */
	Stopwatch helper = new Stopwatch();
	WindowManager.LayoutParams layoutParams;
	SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	WindowManager windowManager;
	private final String viewShowKey = "view_show";

	public OverlayView() {
		prefs = Mp3Service.getInstance().getSharedPreferences(
				PlayerApplication.prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	final void applyNormalIcon() {
		// A view_icon value of 0 or 1 picks that icon set, and any other value picks the third
		// set. A missing preference reads as 0.
		switch (prefs.getInt("view_icon", 0)) {
		case 0:
			PlayerApplication.playButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getIcon0Normal(PlayerApplication.appContext));
			break;
		case 1:
			PlayerApplication.playButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getIcon1Normal(PlayerApplication.appContext));
			break;
		default:
			PlayerApplication.playButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getIcon2Normal(PlayerApplication.appContext));
			break;
		}
	}

	/**
	 * Pressed counterpart of applyNormalIcon, chosen by the same view_icon value.
	 */
	final void applyPressedIcon() {
		switch (prefs.getInt("view_icon", 0)) {
		case 0:
			PlayerApplication.playButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getIcon0Selected(PlayerApplication.appContext));
			break;
		case 1:
			PlayerApplication.playButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getIcon1Selected(PlayerApplication.appContext));
			break;
		default:
			PlayerApplication.playButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getIcon2Selected(PlayerApplication.appContext));
			break;
		}
	}

	final void computeBounds() {
		DisplayMetrics metrics = new DisplayMetrics();

		windowManager.getDefaultDisplay().getMetrics(metrics);
		// The largest x that keeps the whole view on screen. A 1080-pixel-wide display and a
		// 200-pixel view give 880.
		maxX = metrics.widthPixels - PlayerApplication.rootView.getWidth();
		maxY = metrics.heightPixels - PlayerApplication.rootView.getHeight();
	}

	/**
	 * Upper limits are applied before lower ones. If the view is larger than the screen, maxX is
	 * negative, say -100, so x goes to -100 and then to 0, pinning the view to the left edge.
	 */
	final void clampPosition() {
		// Constrain the view. Prevents the view from going off-screen
		if (layoutParams.x > maxX)
			layoutParams.x = maxX;
		if (layoutParams.y > maxY)
			layoutParams.y = maxY;
		if (layoutParams.x < 0)
			layoutParams.x = 0;
		if (layoutParams.y < 0)
			layoutParams.y = 0;
	}

	/**
	 * Inflates the floating overlay view and adds it to the window
	 */

	void createOverlay() {

		LayoutInflater inflater = (LayoutInflater) Mp3Service.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		PlayerApplication.rootView = inflater
				.inflate(R.layout.super_view, null);

		Mp3Service.getInstance().nameView = (TextView) PlayerApplication.rootView
				.findViewById(R.id.super_name);
		Mp3Service.getInstance().nameView.setSelected(true);

		Mp3Service.getInstance().durationView = (TextView) PlayerApplication.rootView
				.findViewById(R.id.super_duration);

		PlayerApplication.bottomLayout = (LinearLayout) PlayerApplication.rootView
				.findViewById(R.id.super_text_layout);
		PlayerApplication.bottomLayout.setBackgroundDrawable(PlayerApplication.backColor
				.getViewDrawable(PlayerApplication.appContext));

		PlayerApplication.playButton = (Button) PlayerApplication.rootView
				.findViewById(R.id.super_exit);
		applyNormalIcon();

		// Without a saved view_show setting, the text panel is shown.
		if (prefs.getBoolean(viewShowKey, true)) {
			PlayerApplication.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			PlayerApplication.bottomLayout.setVisibility(View.GONE);
		}

		if (Mp3Service.getInstance().nameView != null) {
			Mp3Service
					.getInstance()
					.nameView
					.setText(
							PlayerApplication.playlist
									.get(PlayerApplication.savedPosition)
									.getFileName().replaceAll("\\.mp3$", ""));
		}

		// view_alpha is a percentage, with a default of 50 that becomes 0.5f. Older builds lack
		// View.setAlpha, so they show a message instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			PlayerApplication.bottomLayout.setAlpha(prefs.getInt("view_alpha",
					50) / 100.0f);

			PlayerApplication.playButton.setAlpha(prefs.getInt("view_alpha",
					50) / 100.0f);
		} else {
			Toast.makeText(
					Mp3Service.getInstance(),
					Mp3Service.getInstance().getResources()
							.getString(R.string.ginger_alpha),
					Toast.LENGTH_SHORT).show();
		}

		PlayerApplication.playButton.setOnTouchListener(new OverlayTouchListener(this));

		windowManager = (WindowManager) Mp3Service.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		PlayerApplication.screenWidth = windowManager.getDefaultDisplay().getWidth();

		// A TYPE_PHONE window floats above other apps. FLAG_NOT_FOCUSABLE keeps key input going to
		// the window underneath.
		layoutParams = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With top-left gravity, x and y count from the screen's top-left corner, which matches
		// the 0 to max range that clampPosition enforces.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = prefs.getInt("position_x", 10);
		layoutParams.y = prefs.getInt("position_y", 10);

		windowManager.addView(PlayerApplication.rootView, layoutParams);
		// Makes Mp3Receiver route pause and resume to the service player.
		PlayerApplication.activePlayer = 2000;
	}

}
