/*
 * Drives the options page and the colour screen through the Device harness: each test boots the
 * app with Device.start, taps the real views and dialogs, and checks saved preferences, toasts,
 * started intents and PlayerApplication statics. The @After method closes the screens each test
 * opened, and the next Device.start settles whatever the test before left running. Preferences are
 * read from the app's own file under PlayerApplication.prefName, so the asserts see what the code
 * under test committed. Sleep-timer tests first clear SleepTimer's cached preferences, since that
 * singleton outlives a single test.
 */
package com.teltetec.topmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetec.topmediaplayer.activity.ColorActivity;
import com.teltetec.topmediaplayer.activity.IntroActivity;
import com.teltetec.topmediaplayer.activity.MainActivity;
import com.teltetec.topmediaplayer.theme.BackColor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import mediastore.MediaStoreProvider;

/** The options page (page 4), the colour screen, the language, the sleep timer and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Gives the media-scan test a fresh folder that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs after every test, pass or fail, so no screen of this test stays alive into the next
     * test's Device.start.
     */
    @After
    public void close() {
        Device.stop();
    }

    /** Starts the app and opens the "Options" tab. */
    private static Activity options() {
        Activity main = Device.start();
        // Device.tap also runs the looper, so the options page is built and shown by the time this
        // returns.
        Device.tap(main.findViewById(R.id.btn_view_option));
        return main;
    }

    /** The timer keeps the preferences of the test that first started it: give it this test's. */
    private static void newTimerPrefs() {
        // Both fields are cleared together, so the timer holds neither the old preferences nor an
        // editor bound to them.
        SleepTimer.getInstance().prefs = null;
        SleepTimer.getInstance().prefsEditor = null;
    }

    private static SharedPreferences prefs() {
        // The same name and mode as the app uses, so each assert reads the file the code under
        // test wrote to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(PlayerApplication.prefName, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads the name a list row shows in its music_name view, as the playlist rows do.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.music_name)).getText().toString();
    }

    private static Intent started() {
        // Each call takes the next started intent off Robolectric's list, so a second call sees a
        // newer one, and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a button of the InputDialog shown last. */
    private static void answer(int button) {
        // Going through Device.tap lets the button's handler and whatever it posts run before the
        // next assert.
        Device.tap(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Presses and releases Back, as a phone's key does. */
    private static void back(Activity main) {
        // Both down and up are sent, since a handler that acts only on the release would see
        // nothing from a lone ACTION_DOWN.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets the dialog or finish that the key posted run before the caller's asserts.
        Device.run(Duration.ZERO);
    }

    /** The task sleeps a real second a tick: lets the looper take its ticks until the timer shows the text. */
    private static void waitForTimer(Activity main, String time) throws InterruptedException {
        // Polls every 50 ms of wall time for up to ten seconds, idling the main looper each round
        // so the timer's posted updates reach the view; if the deadline passes, the assert below
        // fails and shows the last text.
        for (long end = System.currentTimeMillis() + 10000; !text(main, R.id.option_timer_text).equals(time)
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(time, text(main, R.id.option_timer_text));
    }

    @Test
    public void showsTheVersion() {
        Activity main = options();

        // The label is filled from the app's version, the same 1.0 that the Kakao link below sends
        // as appver.
        assertEquals("Version 1.0", text(main, R.id.option_version_text));
    }

    @Test
    public void sleepTimerEndSavesThePositionAndQuits() {
        Activity main = options();
        newTimerPrefs();
        // A known position, so the assert on mp3_position proves the exit path saved the current
        // one.
        PlayerApplication.savedPosition = 2;
        ((EditText) main.findViewById(R.id.option_edit)).setText("0");

        // With 0 minutes the timer ends at once and calls System.exit; Device.exits turns that
        // into a caught exception, so the test survives to read what was saved.
        assertTrue(Device.exits(() -> Device.tap(main.findViewById(R.id.option_btn_timer))));

        // Zero minutes is still stored as sleep_time, and the position 2 set above reached
        // mp3_position before the exit.
        assertEquals(0, prefs().getInt("sleep_time", -1));
        assertEquals(2, prefs().getInt("mp3_position", -1));
        // isTimerRunning is static, so a timer left running here would show in later tests.
        assertFalse(SleepTimer.isTimerRunning());
    }

    @Test
    public void sleepTimerCountsDownAndStops() throws Exception {
        Activity main = options();
        newTimerPrefs();
        EditText minutes = (EditText) main.findViewById(R.id.option_edit);
        Button button = (Button) main.findViewById(R.id.option_btn_timer);
        // No minutes, no timer.
        minutes.setText("");
        Device.tap(button);
        // The label stays Start, so the empty field refused the start rather than starting and
        // stopping a timer.
        assertEquals("Start", button.getText().toString());
        assertFalse(SleepTimer.isTimerRunning());
        minutes.setText("1");

        // Clicked without Device.run, since waitForTimer below is what lets the looper take the
        // timer's ticks.
        button.performClick();
        assertEquals("Sleep timer started.", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop", button.getText().toString());
        assertFalse(minutes.isEnabled());
        // One minute is 60 seconds; after two one-second ticks the label reads 0:58.
        waitForTimer(main, "0:58");
        // The chosen minutes are saved as sleep_time as soon as the timer starts.
        assertEquals(1, prefs().getInt("sleep_time", -1));

        // Stopped and started again within the second, only the new time counts down.
        button.performClick();
        minutes.setText("2");
        // Two minutes is 120 seconds, so the first tick of the new countdown shows 1:59; a tick
        // from the first countdown would show a time below 1:00 instead.
        button.performClick();
        waitForTimer(main, "1:59");

        // The stop goes through Device so its toast and view updates run before the asserts.
        Device.tap(button);

        // Stopped, the label returns to 00:00, a format unlike the running m:ss.
        assertEquals("00:00", text(main, R.id.option_timer_text));
        assertEquals("Sleep timer stopped.", ShadowToast.getTextOfLatestToast());
        assertEquals("Start", button.getText().toString());
        assertTrue(minutes.isEnabled());
        assertFalse(SleepTimer.isTimerRunning());
    }

    @Test
    public void floatingTextOnOff() {
        Activity main = options();
        CheckBox check = (CheckBox) main.findViewById(R.id.option_check_view);
        assertTrue(check.isChecked());

        Device.tap(check);

        assertEquals("Hide the song title on the floating button", text(main, R.id.option_view_check_text));
        // Each preference assert passes the default opposite to the expected value, so a missing
        // key fails instead of passing.
        assertFalse(prefs().getBoolean("view_show", true));
        Device.tap(check);
        assertEquals("Show the song title on the floating button", text(main, R.id.option_view_check_text));
        assertTrue(prefs().getBoolean("view_show", false));
    }

    @Test
    public void iconPickerStepsWrapsSwipesAndSaves() {
        Activity main = options();
        ViewPager pager = (ViewPager) main.findViewById(R.id.option_icon_page);

        // Left from item 0 wraps to the last item, 2; right from 2 wraps back to 0, then steps to
        // 1. The label's number equals the item index.
        Device.tap(main.findViewById(R.id.option_view_left));
        assertEquals("Icon number 2", text(main, R.id.option_icon_text));
        Device.tap(main.findViewById(R.id.option_view_right));
        assertEquals(0, pager.getCurrentItem());
        Device.tap(main.findViewById(R.id.option_view_right));
        assertEquals("Icon number 1", text(main, R.id.option_icon_text));
        // Each step saves the shown index to view_icon.
        assertEquals(1, prefs().getInt("view_icon", -1));

        // A drag of 70% of the width to the left, a negative x, flips one page forward, from 1 to
        // 2; the run afterwards lets the settling scroll finish before the asserts.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        Device.run(Duration.ofSeconds(1));

        assertEquals(2, pager.getCurrentItem());
        assertEquals("Icon number 2", text(main, R.id.option_icon_text));
        assertEquals(2, prefs().getInt("view_icon", -1));
    }

    @Test
    public void keepPlayingDuringCallsIsSaved() {
        Activity main = options();

        // One tap turns the option on: the label, the calling_check key and the static
        // playDuringCalls all change together.
        Device.tap(main.findViewById(R.id.option_call_music_check));

        assertEquals("Keep playing during calls", text(main, R.id.option_call_music_text));
        assertTrue(prefs().getBoolean("calling_check", false));
        assertTrue(PlayerApplication.playDuringCalls);
    }

    @Test
    public void kakaoMessageIsSavedAndReset() {
        Activity main = options();
        EditText edit = (EditText) main.findViewById(R.id.option_kakao_edit);

        edit.setText("Listen with me");

        // No button was pressed and the looper was not run, so the field saves on each text
        // change.
        assertEquals("Listen with me", prefs().getString("kakao_msg", null));
        // The default button puts the stock text back in both the field and the saved message.
        Device.tap(main.findViewById(R.id.option_kakao_default_btn));
        String message = "I listen to my music with this MP3 player. Try it!";
        assertEquals(message, edit.getText().toString());
        assertEquals(message, prefs().getString("kakao_msg", null));
    }

    @Test
    public void kakaoSendOpensKakaoTalkOrItsStorePage() {
        Activity main = options();
        ((EditText) main.findViewById(R.id.option_kakao_edit)).setText("Listen with me");

        // Without KakaoTalk: the kakao_error dialog, whose OK opens KakaoTalk's store page.
        Device.tap(main.findViewById(R.id.option_kakao_btn));
        // The package manager has no KakaoTalk yet, so the button shows the error dialog instead
        // of sending.
        assertEquals("KakaoTalk is not installed. Open the store to install it?", text(ShadowDialog.getLatestDialog(), R.id.dialog_text));
        // OK starts the market page for com.kakao.talk and finishes the main screen.
        answer(R.id.dialog_btn_ok);
        assertEquals("market://details?id=com.kakao.talk", started().getDataString());
        assertTrue(main.isFinishing());

        // With KakaoTalk: the KakaoLink intent carries the message.
        ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
        // An activity that takes ACTION_SEND with the kakaolink scheme is what makes the second
        // tap find KakaoTalk.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kakaolink");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(kakao);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(kakao, filter);
        Device.tap(main.findViewById(R.id.option_kakao_btn));
        Intent link = started();
        assertEquals(Intent.ACTION_SEND, link.getAction());
        // The target URL is encoded inside the link, so its colon and slashes show as %3A%2F%2F.
        assertTrue(link.getDataString(), link.getDataString().startsWith("kakaolink://sendurl?url=https%3A%2F%2Fplay.google.com"));
        // Spaces in the message are form-encoded as +, and the app id and version follow as fixed
        // parameters.
        assertTrue(link.getDataString(), link.getDataString().contains("&msg=Listen+with+me&apiver=2.0&appid=com.teltetec.topmediaplayer&appver=1.0&"));
    }

    @Test
    public void koreanRestartsTheAppInKoreanKeepingThePlaylists() {
        Activity main = options();
        // Creates a playlist named mine through the add dialog first, so the restart can be
        // checked to keep it.
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_edit)).setText("mine");
        answer(R.id.dialog_btn_ok);
        Device.tap(main.findViewById(R.id.btn_view_option));

        Device.tap(main.findViewById(R.id.option_language_spinner));
        // Row 2 of the language list is Korean; choosing it saves language_data 2 and finishes the
        // screen.
        Device.choose(2);

        assertEquals(2, prefs().getInt("language_data", -1));
        assertTrue(main.isFinishing());
        // The restart goes through IntroActivity, which after the two seconds run here starts
        // MainActivity; each Device.next launches the one started last.
        assertTrue(Device.next() instanceof IntroActivity);
        Device.run(Duration.ofSeconds(2));
        Activity korean = Device.next();
        assertTrue(korean instanceof MainActivity);
        assertEquals("제목 (가나다순)", text(korean, R.id.music_db_spinner_text));
        Device.tap(korean.findViewById(R.id.btn_view_play_list));
        ListView lists = (ListView) korean.findViewById(R.id.playlist_listview);
        // Two rows: the recent list, now in Korean, stays first and the user's list follows it.
        assertEquals(2, lists.getAdapter().getCount());
        assertEquals("최근 재생 목록", text(lists.getChildAt(0)));
        assertEquals("mine", text(lists.getChildAt(1)));
    }

    @Test
    @Config(qualifiers = "fr")
    public void koreanIsChosenOnAPhoneInAnotherLanguage() {
        // The host runs in French, yet choosing row 2 still gives Korean text, so the saved choice
        // wins over the device locale.
        Activity main = options();
        Device.tap(main.findViewById(R.id.option_language_spinner));
        Device.choose(2);
        Device.next();
        Device.run(Duration.ofSeconds(2));

        assertEquals("제목 (가나다순)", text(Device.next(), R.id.music_db_spinner_text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mediaScanRescansAndShowsAllSongs() throws Exception {
        Activity main = options();
        // The host draws no frames, so the pager's scroll to the options page would never end and
        // the all-songs page would stay alive: draw two frames once it is over, as the phone does
        // (natively: the legacy canvas cannot draw the rows' RGB_565 album art).
        Device.run(Duration.ofSeconds(1));
        for (int i = 0; i < 2; i++) {
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        // A single song is copied into a new folder and the provider pointed there, so the
        // rescan's count of 1 tells it from the first scan.
        File rock = folder.newFolder("Rock");
        Files.copy(new File(Device.MUSIC, "Rock/night.mp3").toPath(), new File(rock, "night.mp3").toPath());
        MediaStoreProvider.folder = folder.getRoot();

        Device.tap(main.findViewById(R.id.option_media_scan));

        assertEquals("Scanning...", ShadowToast.getTextOfLatestToast());
        // The scan is asked for with an ACTION_MEDIA_MOUNTED broadcast, the first one the app sent
        // in this test.
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        Device.run(Duration.ofSeconds(1));
        // After the rescan the pager is back on page 0, whose list counts only the copied song.
        assertEquals(0, PlayerApplication.pager.getCurrentItem());
        assertEquals("Count : 1", text(main, R.id.music_db_count_view));
        // The copied folder is the only one found.
        assertEquals(1, PlayerApplication.folderList.size());
    }

    @Test
    public void aReopenedScreenShowsItsOwnBanner() {
        options();
        // The first run is closed, so the second start must build its own banner; the assert
        // checks the banner view's context is the new screen, not the destroyed one.
        Device.stop();
        Activity main = options();

        assertSame(main, ((ViewGroup) main.findViewById(R.id.layout_option_admob)).getChildAt(0).getContext());
    }

    @Test
    public void colourButtonOpensTheColourScreen() {
        Activity main = options();

        Device.tap(main.findViewById(R.id.color_set_view));

        // The colour screen is started for a result, which is handed back to main by hand further
        // down.
        assertEquals(ColorActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(Device.next() instanceof ColorActivity);
    }

    @Test
    public void colourScreenPreviewsSavesAndRedraws() {
        Activity main = options();
        Device.tap(main.findViewById(R.id.color_set_view));
        Activity colour = Device.next();
        assertEquals("Blue", text(colour, R.id.act_color_name));
        assertEquals("A cool blue theme (default).", text(colour, R.id.act_color_message));

        // A touch on the row opens one picker.
        int shown = ShadowDialog.getShownDialogs().size();
        View row = colour.findViewById(R.id.act_color_btn_spinner);
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Device.run(Duration.ZERO);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();

        String[] names = { "Red", "Green", "Orange", "Blue", "Purple" };
        int[] backs = { R.drawable.v_red_back_color, R.drawable.v_green_back_color, R.drawable.v_orange_back_color,
                R.drawable.back_blue, R.drawable.v_purple_back_color };
        // Rows 0 to 4 run Red, Green, Orange, Blue, Purple; each choice updates the name, the
        // spinner text and the preview background together.
        for (int i = 0; i < names.length; i++) {
            Device.tap(colour.findViewById(R.id.act_color_btn_spinner));
            Device.choose(i);
            assertEquals(names[i], text(colour, R.id.act_color_name));
            assertEquals(names[i], text(colour, R.id.act_color_btn_spinner_text));
            assertEquals(backs[i], shadowOf(colour.findViewById(R.id.act_color_layout).getBackground()).getCreatedFromResId());
        }
        Device.tap(colour.findViewById(R.id.act_color_btn_spinner));
        Device.choose(0);
        assertEquals("A warm red theme.", text(colour, R.id.act_color_message));
        // Choosing only previews: the app-wide backColor is still the default blue until OK.
        assertEquals(BackColor.CR_BLUE, PlayerApplication.backColor);
        Device.tap(colour.findViewById(R.id.act_color_ok));

        // OK saves index 0 for red, sets backColor, finishes and returns cr_text true.
        assertEquals(0, prefs().getInt("back_cr", -1));
        assertEquals(BackColor.CR_RED, PlayerApplication.backColor);
        assertTrue(colour.isFinishing());
        assertTrue(shadowOf(colour).getResultIntent().getBooleanExtra("cr_text", false));
        // The result is delivered to main explicitly with receiveResult, after which main's
        // background and timer button are redrawn in red.
        shadowOf(main).receiveResult(colour.getIntent(), shadowOf(colour).getResultCode(), shadowOf(colour).getResultIntent());
        assertEquals(R.drawable.v_red_back_color, shadowOf(main.findViewById(R.id.main_background).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.v_red_btn_color, shadowOf(main.findViewById(R.id.option_btn_timer).getBackground()).getCreatedFromResId());

        // Cancel keeps the old theme.
        Device.tap(main.findViewById(R.id.color_set_view));
        colour = Device.next();
        Device.tap(colour.findViewById(R.id.act_color_btn_spinner));
        Device.choose(1);
        // Cancel leaves back_cr and backColor on red and returns cr_text false, so main has
        // nothing to redraw.
        Device.tap(colour.findViewById(R.id.act_color_cancel));
        assertEquals(0, prefs().getInt("back_cr", -1));
        assertEquals(BackColor.CR_RED, PlayerApplication.backColor);
        assertFalse(shadowOf(colour).getResultIntent().getBooleanExtra("cr_text", true));
    }

    @Test
    public void pastMeAndQnaOpenTheStorePages() {
        Activity main = options();

        // Each button starts a view intent, and started takes each off the list in turn, so the
        // second assert sees only the Q&A one.
        Device.tap(main.findViewById(R.id.option_other_past_me_btn));
        assertEquals("market://details?id=com.teltetec.sms", started().getDataString());
        Device.tap(main.findViewById(R.id.option_qna_btn));
        assertEquals(PlayerApplication.tStoreUrl, started().getDataString());
    }

    @Test
    public void exitAsksThenShowsTheInterstitialWhoseFailureSavesAndHandsOverToTheOverlay() {
        Activity main = Device.start();
        // Row 1 of the song list, then row 1 of its dialog, starts playback, so quitting can be
        // checked to leave the music playing.
        Device.tap((ListView) main.findViewById(R.id.music_db_listview), 1);
        Device.choose(1);
        assertTrue(PlayerApplication.mediaPlayer.isPlaying());
        Device.tap(main.findViewById(R.id.btn_view_option));

        // Back on the options page asks first and does not finish the screen yet.
        back(main);
        assertEquals("Quit the player? Music that is playing keeps playing.", text(ShadowDialog.getLatestDialog(), R.id.dialog_text));
        assertFalse(main.isFinishing());
        answer(R.id.dialog_btn_ok);
        assertEquals("Do you like this player? Please rate it in the store.", text(ShadowDialog.getLatestDialog(), R.id.dialog_text));
        // Cancel declines the rating request, yet the screen still finishes.
        answer(R.id.dialog_btn_cancel);

        assertTrue(main.isFinishing());
        // The position is saved on the way out, and marget_check stays false because the rating
        // was declined.
        assertEquals(0, prefs().getInt("mp3_position", -1));
        assertFalse(prefs().getBoolean("marget_check", false));
        assertTrue(PlayerApplication.mediaPlayer.isPlaying());
        // Playback goes on after the screen finishes, with PlayerApplication.rootView left
        // visible.
        assertEquals(View.VISIBLE, PlayerApplication.rootView.getVisibility());
    }

    // Rules

    @Test
    public void firstExitAsksForARatingAndLaterExitsDoNot() {
        Activity main = options();
        back(main);
        answer(R.id.dialog_btn_ok);
        // The second OK accepts the rating, which opens marketUrl and stores marget_check true.
        answer(R.id.dialog_btn_ok);

        assertEquals(PlayerApplication.marketUrl, started().getDataString());
        assertTrue(prefs().getBoolean("marget_check", false));
        assertTrue(main.isFinishing());

        main = options();
        // With marget_check saved, a single OK on the quit dialog finishes the screen.
        back(main);
        answer(R.id.dialog_btn_ok);
        assertTrue(main.isFinishing());
        // Null means no intent was started at all, so the rating dialog was skipped.
        assertNull(started());
    }

    @Test
    public void deviceLanguageIsIndexZero() {
        Activity main = options();
        Device.tap(main.findViewById(R.id.option_language_spinner));
        Device.choose(2);
        Device.next();
        Device.run(Duration.ofSeconds(2));
        main = Device.next();
        Device.tap(main.findViewById(R.id.btn_view_option));

        Device.tap(main.findViewById(R.id.option_language_spinner));
        // Row 0 stores 0 and brings back this host's English strings, labelled Device language on
        // the options page.
        Device.choose(0);
        Device.next();
        Device.run(Duration.ofSeconds(2));
        main = Device.next();

        assertEquals(0, prefs().getInt("language_data", -1));
        assertEquals("Title (A to Z)", text(main, R.id.music_db_spinner_text));
        Device.tap(main.findViewById(R.id.btn_view_option));
        assertEquals("Device language", text(main, R.id.option_language_spinner_text));
    }

    @Test
    public void themeIndexRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        // Indexes 0 to 4 round-trip through fromIndex and getIndex; 5 is past the end and gives
        // null, and CR_TRANS has no index, so it gives -1.
        for (int i = 0; i < 5; i++) {
            assertEquals(i, BackColor.fromIndex(i).getIndex(context));
        }
        assertNull(BackColor.fromIndex(5));
        assertEquals(-1, BackColor.CR_TRANS.getIndex(context));
    }
}
