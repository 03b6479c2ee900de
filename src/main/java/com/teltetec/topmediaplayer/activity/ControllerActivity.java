package com.teltetec.topmediaplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teltetec.topmediaplayer.LaunchActivity;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.service.IShow;
import com.teltetec.topmediaplayer.util.Stopwatch;

import java.util.Random;

/**
 * Controller Activity class, an activity with its own non-full sized window that floats over
 * the screen to control playback
 */
public class ControllerActivity extends LaunchActivity {

    /**
     * Kept between 0 and maxX or maxY by clampPosition.
     */
    int positionX;
    int positionY;
    IShow playbackService;
    private LinearLayout adLayout;

    TextView loadingText;
    AdRequest adRequest;
    private Button prevButton;

    // controller view buttons

    static Button playPauseButton;
    private Button nextButton;

    private Button listButton;

    // repeat button

    private Button repeatButton;
    private Button quitButton;

    SeekBar alphaSeekBar;
    Stopwatch timeFormatter;

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayout fullLayout;
    LinearLayout tranLayout;


    /**
     * Holds the controller created last.
     */
    private static ControllerActivity instance;
    private WindowManager windowManager;

    float touchOffsetX, touchOffsetY;

    int startX, startY;

    boolean paused = false;

    int stepSize = 20;
    boolean overlayRestored = false;

    // largest window position that keeps the controller on screen

    private int maxX = -1;
    /**
     * Both stay -1 until computeBounds runs; clamping before that pins the position to 0, 0.
     */
    private int maxY = -1;

    AdListener adListener = new ControllerAdListener(this);

    ServiceConnection serviceConnection = new ControllerServiceConnection(this);

    private View.OnClickListener buttonClickListener = new ControllerButtonClickListener(this);

    Handler handler = new ControllerHandler(this);

    /**
     * Anchors the window to the top left at the saved position and sets its width from the
     * controller size dimension.
     *
     * @param view the window's decor view
     * @return the positioned window params
     */
    private WindowManager.LayoutParams positionWindow(View view) {

        // The decor view only has window layout params once attached, so this is called from
        // onAttachedToWindow.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();

        // queries the default display width, the value is not used

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = display.getWidth();

        // Top-left gravity makes x and y pixel offsets from that corner; with nothing saved both
        // are 10.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // getDimension returns pixels as a float; the fraction is truncated.
        params.width = (int) (getResources().getDimension(R.dimen.controller_activity_size));
        params.x = prefs.getInt("position_x", 10);
        params.y = prefs.getInt("position_y", 10);
        return params;
    }

    /**
     * Gets the instance of this activity if one exists
     *
     * @return the controller activity if in scope
     */
    public static ControllerActivity getInstance() {
        return instance;
    }

    /**
     * Seeks playback to the selected seek bar position, updates text view to match
     *
     * @param view the view that triggered the call (seekbar)
     */
    final void seekPlayback(View view) {
        SeekBar seekBar = (SeekBar) view;
        // Progress is in milliseconds because onCreate sets the bar's max to the media duration.
        // The same value is also stored in resumePosition.
        PlayerApplication.mediaPlayer.seekTo(seekBar.getProgress());
        PlayerApplication.resumePosition = seekBar.getProgress();
        // The text is built from PlayerApplication.progressBar, not the passed seek bar, as
        // "current~total".
        PlayerApplication.timeText.setText(timeFormatter.formatDuration(
                PlayerApplication.progressBar.getProgress()) +
                "~" +
                timeFormatter.formatDuration(
                        PlayerApplication.mediaPlayer.getDuration()));
    }

    /**
     * Pauses playback at the seek bar position and stores that position. Sets the play pause
     * button to play in the active controller activity.
     */
    public static void pausePlayback() {

        // Static, so it works on the button from the most recent initViews. If any step throws,
        // the rest, including the button change, is skipped silently.
        try {
            PlayerApplication.resumeFromPosition = true;
            PlayerApplication.isStopped = false;
            PlayerApplication.mediaPlayer.pause();
            PlayerApplication.mediaPlayer.seekTo(PlayerApplication.progressBar.getProgress());
            PlayerApplication.resumePosition = PlayerApplication.progressBar.getProgress();

            playPauseButton.setBackgroundDrawable(
                    PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_play_btn));
        } catch (Exception e) {

        }
    }

    /**
     * Sets the blue background on the controller layouts.
     */
    private void applyBackground() {
        try {
            fullLayout.setBackgroundDrawable(
                    PlayerApplication.appContext.getResources().getDrawable(R.drawable.v_blue_back_color));
            tranLayout.setBackgroundDrawable(
                    PlayerApplication.appContext.getResources().getDrawable(R.drawable.v_blue_back_color));
        } catch (Exception e) {

        }
    }

    /**
     * Binds the playback service, reads the saved settings, sets up the ad and initializes the
     * controller views (buttons, seekbars, etc.).
     */
    private void initViews() {

        // Intent by action name within this package. A bind failure is printed and view setup continues.
        Intent intent = new Intent();
        intent.setAction("mp3Service");
        intent.setPackage(getPackageName());

        try {
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs = getSharedPreferences(PlayerApplication.prefName, MODE_PRIVATE);

        prefsEditor = prefs.edit();
        positionX = prefs.getInt("position_x", 10);
        positionY = prefs.getInt("position_y", 10);


        // Hides the main root view while the controller shows; onPause, onDestroy and onResume
        // toggle it.
        PlayerApplication.rootView.setVisibility(View.GONE);

        timeFormatter = new Stopwatch();

        // loadingText is assigned later in onCreate, so on this first pass it is null and is not
        // shown.
        initAdLayout();
        PlayerApplication.titleText = (TextView) findViewById(R.id.text_controller_name);
        PlayerApplication.artistText = (TextView) findViewById(R.id.text_controller_subinfo);
        PlayerApplication.timeText = (TextView) findViewById(R.id.text_controller_cur_duration);
        PlayerApplication.listCountText = (TextView) findViewById(R.id.text_controller_list_count);

        fullLayout = (LinearLayout) findViewById(R.id.controller_full);

        tranLayout = (LinearLayout) findViewById(R.id.controller_layout_tran);

        fullLayout.setOnTouchListener(new ControllerDragListener(this));

        PlayerApplication.titleText.setSelected(true);

        prevButton = (Button) findViewById(R.id.btn_controller_prev);
        playPauseButton = (Button) findViewById(R.id.btn_controller_play_pause);
        nextButton = (Button) findViewById(R.id.btn_controller_next);
        listButton = (Button) findViewById(R.id.btn_controller_list);
        repeatButton = (Button) findViewById(R.id.btn_controller_repeat);
        quitButton = (Button) findViewById(R.id.btn_controller_quit);

        alphaSeekBar = (SeekBar) findViewById(R.id.seek_controller_alpha);

        // Alpha is stored as 0 to 100, default 50, which becomes 0.5f. View.setAlpha needs
        // Honeycomb, so older devices get a disabled bar fixed at 100.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            alphaSeekBar.setMax(100);
            alphaSeekBar.setProgress(prefs.getInt("view_alpha", 50));
            fullLayout.setAlpha(prefs.getInt("view_alpha", 50) / 100f);
            tranLayout.setAlpha(prefs.getInt("view_alpha", 50) / 100f);
        } else {
            alphaSeekBar.setMax(100);
            alphaSeekBar.setProgress(100);
            alphaSeekBar.setEnabled(false);
        }

        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        // Requires PlayerApplication.mediaPlayer to be non-null.
        if (PlayerApplication.mediaPlayer.isPlaying()) {
            playPauseButton.setBackgroundDrawable(
                    PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_pause));
        } else {
            playPauseButton.setBackgroundDrawable(
                    PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_play_btn));
        }

        // sets click listeners for the controller buttons

        prevButton.setOnClickListener(buttonClickListener);
        playPauseButton.setOnClickListener(buttonClickListener);
        nextButton.setOnClickListener(buttonClickListener);
        listButton.setOnClickListener(buttonClickListener);
        repeatButton.setOnClickListener(buttonClickListener);
        quitButton.setOnClickListener(buttonClickListener);
        // Needs repeatButton and prefs, both assigned above.
        restoreRepeatMode();

        // pausePlayback, seekPlayback and onCreate read this bar, so it must be assigned before
        // they run.
        PlayerApplication.progressBar = (SeekBar) findViewById(R.id.seek_controller_duration);
    }

    /**
     * Clears the ad layout, shows the loading text if present and adds the ad to the layout.
     */
    private void initAdLayout() {

        adLayout = (LinearLayout) findViewById(R.id.layout_controller_admob);

        if (adLayout != null) {

            if (adLayout.getChildCount() > 0) {
                adLayout.removeAllViews();
            }

            if (loadingText != null) {
                loadingText.setVisibility(View.VISIBLE);
            }

            loadAd();
        }
    }

    /**
     * Creates the ad view and loads its request on first use, then adds the ad view into the
     * layout
     */
    private void loadAd() {

        PlayerApplication.lastIndex = 0;

        // One AdView is created and shared through PlayerApplication while this controller is
        // open; onDestroy lets it go, so the next controller builds and requests its own.
        if (PlayerApplication.controllerAdView == null) {

            PlayerApplication.controllerAdView = new AdView(this);

            PlayerApplication.controllerAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            PlayerApplication.controllerAdView.setAdSize(AdSize.BANNER);
            AdRequest.Builder builder = new AdRequest.Builder();
            adRequest = builder.build();
            PlayerApplication.controllerAdView.loadAd(adRequest);
            PlayerApplication.controllerAdView.setAdListener(adListener);
        }

        // A view can have only one parent, so the shared ad must be removed from the previous
        // layout (onPause and onDestroy do this) before it is added here.
        adLayout.addView(PlayerApplication.controllerAdView);
    }

    /**
     * Toggles the repeat mode and stores the mode in shared preferences
     */
    final void toggleRepeatMode() {

        // Cycles 100 to 200 to 300 and back to 100, matching one, all and random repeat. Any other
        // value is left as it is but is still saved.
        switch (PlayerApplication.repeatMode) {
            case 100:
                PlayerApplication.repeatMode = 200;
                repeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_all_repeat));
                Toast.makeText(ControllerActivity.this, getResources().getString(R.string.repeat_all),
                        Toast.LENGTH_SHORT).show();
                break;
            case 200:
                PlayerApplication.repeatMode = 300;
                repeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_random_repeat));
                Toast.makeText(ControllerActivity.this, getResources().getString(R.string.repeat_random),
                        Toast.LENGTH_SHORT).show();
                break;
            case 300:
                PlayerApplication.repeatMode = 100;
                repeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_one_repeat));
                Toast.makeText(ControllerActivity.this, getResources().getString(R.string.repeat_one),
                        Toast.LENGTH_SHORT).show();
                break;
        }

        prefsEditor.putInt("repeat_set", PlayerApplication.repeatMode);
        // commit writes synchronously before returning.
        prefsEditor.commit();
    }

    /**
     * Restores the repeat mode from shared preferences
     */
    private void restoreRepeatMode() {

        // Defaults to 200, repeat all. Unknown values leave the button's layout drawable.
        PlayerApplication.repeatMode = prefs.getInt("repeat_set", 200);

        switch (PlayerApplication.repeatMode) {
            case 100:
                repeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_one_repeat));
                break;
            case 200:
                repeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_all_repeat));
                break;
            case 300:
                repeatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_random_repeat));
                break;
        }
    }

    /**
     * Stops playing playback
     */
    final void stopPlayback() {
        PlayerApplication.mediaPlayer.pause();
        PlayerApplication.mediaPlayer.stop();
        // After reset the player is idle and needs a new data source before playing again;
        // isLoading marks that.
        PlayerApplication.mediaPlayer.reset();
        PlayerApplication.isLoading = true;
    }

    /**
     * Compute the max height and width values the root view can be relocated to
     */
    final void computeBounds() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Uses the main root view's size. For example, 1080 px wide minus a 300 px view gives maxX
        // 780; a view wider than the screen gives a negative max.
        maxX = metrics.widthPixels - PlayerApplication.rootView.getWidth();
        maxY = metrics.heightPixels - PlayerApplication.rootView.getHeight();
    }

    /**
     * Keeps the stored x, y position between zero and the computed max values
     */
    final void clampPosition() {
        // Max is applied before zero, so a negative max still ends at 0.
        if (positionX > maxX) {
            positionX = maxX;
        }
        if (positionY > maxY) {
            positionY = maxY;
        }
        if (positionX < 0) {
            positionX = 0;
        }
        if (positionY < 0) {
            positionY = 0;
        }
    }

    /**
     * Picks and sets a random playlist position
     */
    final void pickRandomIndex() {
        Random generator = new Random();
        int size = PlayerApplication.playlist.size();
        // nextInt(size) returns 0 to size-1; an empty playlist yields 0.
        PlayerApplication.savedPosition = size > 0 ? generator.nextInt(size) : 0;
    }

    /**
     * Starts playback if the playlist is not empty and shows the pause button
     */
    public void resumePlayback() {
        if (PlayerApplication.playlist.size() > 0) {
            startPlayback();
            playPauseButton.setBackgroundDrawable(
                    PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_pause));
        }
    }

    /**
     * Shows the pause button and starts the playback service
     */
    public void startPlayback() {
        playPauseButton.setBackgroundDrawable(
                PlayerApplication.appContext.getResources().getDrawable(R.drawable.btn_pause));
        Intent intent = new Intent();
        intent.setAction("mp3Service");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // force is false, so attributes already set by the activity theme are kept and Theme_Panel
        // fills only the rest.
        theme.applyStyle(android.R.style.Theme_Panel, false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Place the window at the saved position
        View view = getWindow().getDecorView();
        // The window can only be moved once it is attached, hence this callback.
        getWindowManager().updateViewLayout(view, positionWindow(view));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.controller);

        instance = this;

        // 3000 while the controller is shown; onResume sets it again and onDestroy may set it to
        // 2000.
        PlayerApplication.activePlayer = 3000;
        initViews();
        applyBackground();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Outside the try, so the playlist must contain savedPosition or onCreate throws.
        String displayName = PlayerApplication.playlist.get(PlayerApplication.savedPosition).getFileName().replaceAll("\\.mp3$", "");
        loadingText = (TextView) findViewById(R.id.layout_controller_loading);
        try {
            PlayerApplication.progressBar.setMax(PlayerApplication.mediaPlayer.getDuration());
            PlayerApplication.progressBar.setProgress(PlayerApplication.mediaPlayer.getCurrentPosition());

            PlayerApplication.titleText.setText(displayName);
            PlayerApplication.artistText.setText(PlayerApplication.playlist.get(PlayerApplication.savedPosition).getArtist());
            PlayerApplication.timeText.setText(timeFormatter.formatDuration(PlayerApplication.progressBar.getProgress()) +
                    "~" + timeFormatter.formatDuration(PlayerApplication.mediaPlayer.getDuration()));
            // Shown 1-based; savedPosition 0 of 12 reads "1 / 12", because the two ints are added
            // before the string is joined.
            PlayerApplication.listCountText.setText(PlayerApplication.savedPosition + 1 + " / " + PlayerApplication.playlist.size());
        } catch (Exception e) {

        }

        // progressBar was found in initViews, so listeners can be attached only after it.
        PlayerApplication.progressBar.setOnTouchListener(new ControllerTouchListener(this));
        PlayerApplication.progressBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);

        if (adLayout != null) {
            adLayout.removeAllViews();
            // The shared banner holds this controller: the next one builds its own.
            PlayerApplication.controllerAdView = null;
        }

        // overlayRestored makes the root view restore run once across onPause and onDestroy;
        // onResume clears it.
        if (!overlayRestored) {
            PlayerApplication.rootView.setVisibility(View.VISIBLE);
            PlayerApplication.activePlayer = 2000;
            overlayRestored = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adLayout != null) {
            adLayout.removeAllViews();
        }

        if (!overlayRestored) {
            PlayerApplication.rootView.setVisibility(View.VISIBLE);
            overlayRestored = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerApplication.rootView.setVisibility(View.GONE);
        PlayerApplication.activePlayer = 3000;
        overlayRestored = false;
    }

}
