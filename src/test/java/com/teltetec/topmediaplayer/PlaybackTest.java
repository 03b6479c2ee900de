/*
 * Robolectric tests that start the player app from nothing, queue three songs from the all-songs
 * list, and then drive playback through every surface: the play screen, the now-playing dialog,
 * the background service, the floating overlay, the controller window and the broadcast receiver.
 * Before each test, the static singletons and flags on PlayerApplication and the fragment, service
 * and controller classes are cleared, and AsyncTask work is routed onto the calling thread. Most
 * tests build on playThree, which leaves the first song playing, and then advance the scheduler
 * with Device.run so that per-second updates and song ends take place. Helpers such as leave,
 * openController and broadcast reproduce system events in the order the app expects: pause, then
 * stop and destroy only if the activity chose to finish, then the overlay.
 */
package com.teltetec.topmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltetec.topmediaplayer.activity.ControllerActivity;
import com.teltetec.topmediaplayer.activity.IntroActivity;
import com.teltetec.topmediaplayer.activity.MainActivity;
import com.teltetec.topmediaplayer.explorer.MusicDbFragment;
import com.teltetec.topmediaplayer.explorer.MusicExplorerFragment;
import com.teltetec.topmediaplayer.explorer.OptionFragment;
import com.teltetec.topmediaplayer.explorer.PlayScreenFragment;
import com.teltetec.topmediaplayer.explorer.PlaylistFragment;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.service.Mp3Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * Playback: the play screen, the now-playing dialog, Mp3Service, the floating overlay, the
 * controller and Mp3Receiver, each driven from the start on the three test songs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** The app keeps its pages, service and controller in statics: each test starts afresh. */
    @Before
    public void reset() throws Exception {
        // The listed classes are the ones whose static instance or adView fields the app reuses,
        // so a stale screen from an earlier test cannot leak into this one.
        for (Class<?> type : new Class<?>[] { MusicDbFragment.class, PlaylistFragment.class, PlayScreenFragment.class,
                MusicExplorerFragment.class, OptionFragment.class, Mp3Service.class, ControllerActivity.class }) {
            for (Field field : type.getDeclaredFields()) {
                // String.matches needs the whole name to match the pattern, so only fields named
                // exactly instance or adView are cleared; a name like instanceCount is left alone.
                if (Modifier.isStatic(field.getModifiers()) && field.getName().matches("instance|adView")) {
                    // setAccessible lets private fields be written; the null receiver in set is
                    // accepted because the field is static.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Emptying the queue and resetting the shared MediaPlayer puts it back in its idle state,
        // so playing() is false until a test chooses a song.
        PlayerApplication.playlist.clear();
        PlayerApplication.mediaPlayer.reset();
        PlayerApplication.rootView = null;
        PlayerApplication.controllerAdView = null;
        // Zero matches the first queue index, which the tests compare against the list size and
        // the "n / total" label.
        PlayerApplication.savedPosition = 0;
        PlayerApplication.resumeFromPosition = false;
        PlayerApplication.isLoading = false;
        PlayerApplication.isReady = false;
        PlayerApplication.isStopped = false;
        PlayerApplication.playDuringCalls = false;
        // Cleared so that a test does not start in the middle of the add-to-playlist flow that the
        // now-playing dialog's favourite button starts.
        PlaybackFragment.addingToPlaylist = false;
        // With an inline executor, background tasks finish before the call that started them
        // returns, so an assertion placed right after a tap sees their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs after every test, failing ones included, so the next test's reset starts from a stopped
     * app.
     */
    @After
    public void stop() {
        Device.stop();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; this is the same preferences file the app uses, so tests can
     * seed settings before start and read saved ones afterwards.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PlayerApplication.prefName, 0);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, which turns a layout change
     * into a clear test error.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The one MediaPlayer is shared by every screen, so this check works whether the play screen,
     * the overlay, the controller or the receiver last drove it.
     */
    private static boolean playing() {
        return PlayerApplication.mediaPlayer.isPlaying();
    }

    /** Starts the app and adds the three songs to now playing from the all-songs page: the first plays. */
    private static Activity playThree() {
        // Device.start brings up the main screen on the all-songs page, whose list holds morning,
        // night and walk in that order.
        Activity main = Device.start();
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        for (int i = 0; i < 3; i++) {
            // A row tap opens a choice dialog, and option 0 adds the song to now playing; only the
            // first addition starts playback, and the later two just grow the queue to three.
            Device.tap(songs, i);
            Device.choose(0);
        }
        return main;
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and event time are the same, and metaState is 0, so the view sees a plain
        // single-pointer event at (x, y).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // A zero-length run executes tasks that are already due, such as handlers posted by the
        // touch, without moving the clock.
        Device.run(Duration.ZERO);
    }

    /** A quick press and release: the overlay tells a tap from a drag by the time between them. */
    private static void press(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events carry one time stamp and stay at (5, 5), so neither a delay nor any movement
        // separates them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Device.run(Duration.ZERO);
    }

    /** Drags a seek bar's thumb from one fraction of its width to another. */
    private static void drag(SeekBar bar, float from, float to) {
        // Half the height keeps the touch inside the bar vertically; only x carries meaning.
        float y = bar.getHeight() / 2f;
        // On a 200-pixel bar, 0.5 and 0.7 become x = 100 and x = 140, so the thumb ends at about
        // 70% of the bar's max.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y);
        // The release at the target is what makes the app seek, because SeekBar reports the end of
        // tracking on ACTION_UP.
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * to, y);
    }

    /** Presses Home: the main screen pauses and, while a song plays, hands over to the overlay and ends. */
    private static void leave(Activity main) {
        // A bare Instrumentation calls the lifecycle callbacks directly on the existing activity,
        // so onPause runs exactly as it would for a Home press.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(main);
        // Stop and destroy follow only if onPause called finish; otherwise the activity stays
        // paused, as it does when nothing is playing.
        if (main.isFinishing()) {
            system.callActivityOnStop(main);
            system.callActivityOnDestroy(main);
        }
        // Lets the overlay's window attachment and any posted work from the lifecycle calls
        // complete before the caller inspects rootView.
        Device.run(Duration.ZERO);
    }

    /** Leaves the main screen and taps the floating button: the controller opens. */
    private static Activity openController(Activity main) {
        leave(main);
        // playButton is the overlay's floating button, which exists only after leave has handed
        // over to the overlay.
        press(PlayerApplication.playButton);
        // Device.next returns the activity that the tap started, or null when none was started.
        return Device.next();
    }

    private static void broadcast(Intent intent) {
        // Sending through the application reaches receivers registered at run time as well as in
        // the manifest; the following run delivers the queued broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Device.run(Duration.ZERO);
    }

    private static Intent phone(String state) {
        // Builds the intent the telephony system sends on a call state change; the tests pass
        // RINGING, OFFHOOK or IDLE as the state extra.
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    // ---- play screen

    @Test
    public void playScreenShowsTheSongPlaysPausesAndSkips() {
        // After playThree, morning (Alice, 3 s) is playing, and within a second the pager has
        // moved to the play screen, which is page 2.
        Activity main = playThree();
        Device.run(Duration.ofSeconds(1));
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        assertEquals("Alice", text(main, R.id.text_subinfo));
        // One or two seconds may show as elapsed because the service's one-second tick can land on
        // either side of the run.
        assertTrue(text(main, R.id.text_cur_duration).matches("00:0[12]~00:03"));
        assertEquals("1 / 3", text(main, R.id.text_list_count));
        // getCreatedFromResId shows the thumbnail came from the sjw_title resource, not from a
        // bitmap read out of the file.
        assertEquals(R.drawable.sjw_title,
                shadowOf(((ImageView) main.findViewById(R.id.thumnail_view)).getDrawable()).getCreatedFromResId());
        assertTrue(playing());

        Device.tap(main.findViewById(R.id.btn_play_pause));
        // Taking the position just after the pause and comparing it two seconds later proves the
        // player clock stopped, not just the button image.
        int position = PlayerApplication.mediaPlayer.getCurrentPosition();
        Device.run(Duration.ofSeconds(2));
        assertFalse(playing());
        assertEquals(position, PlayerApplication.mediaPlayer.getCurrentPosition());
        Device.tap(main.findViewById(R.id.btn_play_pause));
        assertTrue(playing());

        // Next moves from morning to night, Bob, 2 / 3, and keeps playing because playback was
        // running.
        Device.tap(main.findViewById(R.id.btn_next));
        assertEquals("night", text(main, R.id.text_name));
        assertEquals("Bob", text(main, R.id.text_subinfo));
        assertEquals("2 / 3", text(main, R.id.text_list_count));
        assertTrue(playing());
        Device.tap(main.findViewById(R.id.btn_prev));
        assertEquals("morning", text(main, R.id.text_name));
        assertEquals("1 / 3", text(main, R.id.text_list_count));
    }

    /** walk.mp3 carries an orange picture: its row and the play screen show it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumArtShowsTheSongsPicture() {
        Activity main = Device.start();
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        ImageView row = (ImageView) songs.getChildAt(2).findViewById(R.id.music_thumbnail);
        assertEquals(0xFFFF8200, ((BitmapDrawable) row.getDrawable()).getBitmap().getPixel(24, 24));
        Device.tap(songs, 2);
        Device.choose(1);
        ImageView screen = (ImageView) main.findViewById(R.id.thumnail_view);
        assertEquals(0xFFFF8200, ((BitmapDrawable) screen.getDrawable()).getBitmap().getPixel(32, 32));
    }

    @Test
    public void nextAndPrevWrapAroundTheListInEveryMode() {
        Activity main = playThree();
        // Prev from the first song wraps to the last, walk, 3 / 3, and next from the last wraps
        // back to 1 / 3.
        Device.tap(main.findViewById(R.id.btn_prev));
        assertEquals("walk", text(main, R.id.text_name));
        assertEquals("3 / 3", text(main, R.id.text_list_count));
        Device.tap(main.findViewById(R.id.btn_next));
        assertEquals("morning", text(main, R.id.text_name));
        assertEquals("1 / 3", text(main, R.id.text_list_count));

        // Random: a pick equal to the size wraps to the first song, both ways (1 in 4 per press).
        Device.tap(main.findViewById(R.id.btn_repeat));
        // One tap from the starting Repeat all (200) gives Shuffle (300), the order the
        // repeat-button test walks through.
        assertEquals(300, PlayerApplication.repeatMode);
        // Forty alternating presses each check that the random pick stays a valid index below the
        // queue size of 3 and that playback never stops.
        for (int i = 0; i < 40; i++) {
            Device.tap(main.findViewById(i % 2 == 0 ? R.id.btn_prev : R.id.btn_next));
            assertTrue(PlayerApplication.savedPosition < 3);
            assertTrue(playing());
        }
    }

    @Test
    public void nextOnAnEmptyQueueDoesNothing() {
        Activity main = Device.start();
        // The play-screen page is reached with an empty queue, so next has nothing to move to: the
        // index stays 0 and nothing plays.
        PlayerApplication.pager.setCurrentItem(2);
        Device.tap(main.findViewById(R.id.btn_next));
        assertEquals(0, PlayerApplication.savedPosition);
        assertFalse(playing());

        // Choosing one song afterwards still works and shows 1 / 1, which shows the empty press
        // left no bad index behind.
        PlayerApplication.pager.setCurrentItem(0);
        Device.tap((ListView) main.findViewById(R.id.music_db_listview), 0);
        Device.choose(0);
        assertEquals("1 / 1", text(main, R.id.text_list_count));
        assertTrue(playing());
    }

    @Test
    public void repeatButtonCyclesWithToastAndSavedSetting() {
        Activity main = playThree();
        // With fresh preferences and no repeat_set value, the mode starts at Repeat all (200).
        assertEquals(200, PlayerApplication.repeatMode);
        // Each tap steps 200 to 300 to 100 and back to 200, shows a toast with the new mode's
        // name, and writes the value to repeat_set at once.
        Device.tap(main.findViewById(R.id.btn_repeat));
        assertEquals("Shuffle", ShadowToast.getTextOfLatestToast());
        assertEquals(300, prefs().getInt("repeat_set", 0));
        Device.tap(main.findViewById(R.id.btn_repeat));
        assertEquals("Repeat one", ShadowToast.getTextOfLatestToast());
        assertEquals(100, prefs().getInt("repeat_set", 0));
        Device.tap(main.findViewById(R.id.btn_repeat));
        assertEquals("Repeat all", ShadowToast.getTextOfLatestToast());
        assertEquals(200, prefs().getInt("repeat_set", 0));
    }

    @Test
    public void seekBarSeeks() {
        Activity main = playThree();
        SeekBar bar = (SeekBar) main.findViewById(R.id.seek_duration);
        // The seek bar's max tracks the song length in milliseconds, so 70% of morning's roughly
        // 3000 ms is about 2100 ms, which shows as 00:02.
        drag(bar, 0.5f, 0.7f);
        // The 50 ms tolerance covers rounding from pixel position to progress units.
        assertEquals(bar.getMax() * 7 / 10, PlayerApplication.mediaPlayer.getCurrentPosition(), 50);
        assertEquals("00:02 ~ 00:03", text(main, R.id.text_cur_duration));
        assertTrue(playing());
    }

    // ---- now-playing dialog

    private static ListView openNowPlaying(Activity main) {
        // btn_list opens the now-playing dialog, which is then the latest dialog Robolectric has
        // seen.
        Device.tap(main.findViewById(R.id.btn_list));
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ldg_list_view);
    }

    private static String row(ListView list, int position) {
        // With only three rows, every row is laid out and the list sits at its top, so the child
        // index equals the adapter position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.music_name)).getText().toString();
    }

    @Test
    public void nowPlayingTapPlaysTheSong() {
        Activity main = playThree();
        ListView list = openNowPlaying(main);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("walk", row(list, 2));
        // A row tap closes the dialog and plays that song, walk by Carol, updating the play screen
        // to 3 / 3.
        Device.tap(list, 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("walk", text(main, R.id.text_name));
        assertEquals("Carol", text(main, R.id.text_subinfo));
        assertEquals("3 / 3", text(main, R.id.text_list_count));
        assertTrue(playing());
    }

    @Test
    public void nowPlayingSearchesByTitleOrArtist() {
        Activity main = playThree();
        ListView list = openNowPlaying(main);
        EditText search = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ldg_search_edit);
        // The title search ignores case: "NIG" matches only night.
        search.setText("NIG");
        Device.run(Duration.ZERO);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("night", row(list, 0));

        // The artist radio button switches the filter to artists, so "car" matches Carol and the
        // list shows walk; the choice is saved as 1 in playscreen_search_position.
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_radio_artist));
        search.setText("car");
        Device.run(Duration.ZERO);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("walk", row(list, 0));
        assertEquals(1, prefs().getInt("playscreen_search_position", 0));

        // Row 0 of the filtered list plays walk, so a tap is mapped through the filter to the
        // queue rather than to index 0 of the queue.
        Device.tap(list, 0);
        assertEquals("walk", text(main, R.id.text_name));
    }

    private static void check(ListView list, int position) {
        Device.tap(list.getChildAt(position).findViewById(R.id.checkbox_row_music_db));
    }

    @Test
    public void nowPlayingRemovesCheckedSongsKeepingThePlayingOne() {
        Activity main = playThree();
        ListView list = openNowPlaying(main);
        // The select button shows a checkbox on each row of the dialog.
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_select_btn));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkbox_row_music_db).getVisibility());
        // morning, which is playing, and night are checked; remove drops night, keeps morning and
        // says so in a toast.
        check(list, 0);
        check(list, 1);
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_check_remove));

        assertEquals("The song that is playing was not removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("morning", row(list, 0));
        assertEquals("walk", row(list, 1));
        // After a removal, the dialog leaves selection mode and hides the checkboxes again.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.checkbox_row_music_db).getVisibility());
        // morning is still first in the shortened queue, so the count reads 1 / 2.
        assertEquals("1 / 2", text(main, R.id.text_list_count));
        assertTrue(playing());
        // The recent_list table in the app's database also drops to two rows, so the removal
        // reaches storage as well as the screen.
        assertEquals(2, PlayerApplication.dataHelper.queryTable("recent_list").getCount());
    }

    @Test
    public void removingThePausedLastSongGoesBackToTheFirst() {
        Activity main = playThree();
        // Prev wraps to walk, the last song, and the next tap pauses it, so the removal below hits
        // the paused current song.
        Device.tap(main.findViewById(R.id.btn_prev));
        Device.tap(main.findViewById(R.id.btn_play_pause));
        ListView list = openNowPlaying(main);
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_select_btn));
        check(list, 2);
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_check_remove));
        // With the current last song gone, the selection falls back to index 0, and its label
        // shows the file name morning.mp3.
        assertEquals("morning.mp3", text(main, R.id.text_name));
        assertEquals("1 / 2", text(main, R.id.text_list_count));
        // Play then starts morning at 00:00 of its 3 seconds rather than resuming walk's position.
        Device.tap(main.findViewById(R.id.btn_play_pause)); // plays morning (3 s) from its start, not walk
        assertEquals("00:00~00:03", text(main, R.id.text_cur_duration));
    }

    @Test
    public void nowPlayingSendsCheckedSongsToThePlaylistsPage() {
        Activity main = playThree();
        ListView list = openNowPlaying(main);
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_select_btn));
        // night is checked first; check-all then checks all three; tapping morning again unchecks
        // it, which leaves night and walk.
        check(list, 1); // by hand, then all: each song is taken once
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_all_check));
        check(list, 0);
        // The favourite button closes the dialog, switches the pager to the playlists page (1),
        // and hands the checked songs over in PlaybackFragment.pendingSongs, in queue order.
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ldg_check_favorite));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, PlayerApplication.pager.getCurrentItem());
        assertEquals(2, PlaybackFragment.pendingSongs.size());
        assertEquals("night.mp3", ((MediaItem) PlaybackFragment.pendingSongs.get(0)).getFileName());
        assertEquals("walk.mp3", ((MediaItem) PlaybackFragment.pendingSongs.get(1)).getFileName());
    }

    // ---- Mp3Service

    @Test
    public void serviceUpdatesEachSecondAndPostsItsNotification() {
        Activity main = playThree();
        // Playback runs in a foreground service that uses the app's notification id and a ticker
        // text.
        assertEquals(PlayerApplication.notificationId, shadowOf(Device.service).getLastForegroundNotificationId());
        assertEquals("Music is playing",
                shadowOf(Device.service).getLastForegroundNotification().tickerText.toString());
        // night lasts 4 seconds and starts from 0 on next, so the label reads 00:00~00:04 at once.
        Device.tap(main.findViewById(R.id.btn_next));
        assertEquals("00:00~00:04", text(main, R.id.text_cur_duration));
        // After 1.5 s the label shows 00:01, and after 2.5 s it shows 00:02: it rounds down to
        // whole seconds as the one-second ticks fire.
        Device.run(Duration.ofMillis(1500));
        assertEquals("00:01~00:04", text(main, R.id.text_cur_duration));
        Device.run(Duration.ofSeconds(1));
        assertEquals("00:02~00:04", text(main, R.id.text_cur_duration));
        // The seek bar's progress follows the ticks, so at 2.5 s it lies between 2000 and 2500 ms.
        assertEquals(2250, ((SeekBar) main.findViewById(R.id.seek_duration)).getProgress(), 250);
    }

    @Test
    public void songEndFollowsTheRepeatMode() {
        Activity main = playThree();
        // morning is 3 s long, so by 3.5 s it has ended, and Repeat all has moved on to night,
        // still playing.
        Device.run(Duration.ofMillis(3500));
        assertEquals("night", text(main, R.id.text_name));
        assertTrue(playing());

        // Two taps go 200 to 300 to 100 (Repeat one); 4.5 s outlasts night's 4 s, so night ends
        // and starts again at 2 / 3.
        Device.tap(main.findViewById(R.id.btn_repeat));
        Device.tap(main.findViewById(R.id.btn_repeat));
        assertEquals(100, PlayerApplication.repeatMode);
        Device.run(Duration.ofMillis(4500));
        assertEquals("night", text(main, R.id.text_name));
        assertEquals("2 / 3", text(main, R.id.text_list_count));
        assertTrue(playing());

        // A third tap returns to Repeat all; night ends within 4.5 s and gives walk, then walk
        // ends within 5.5 s and wraps to morning at 1 / 3.
        Device.tap(main.findViewById(R.id.btn_repeat));
        assertEquals(200, PlayerApplication.repeatMode);
        Device.run(Duration.ofMillis(4500));
        assertEquals("walk", text(main, R.id.text_name));
        Device.run(Duration.ofMillis(5500));
        assertEquals("morning", text(main, R.id.text_name));
        assertEquals("1 / 3", text(main, R.id.text_list_count));

        // Under Shuffle, six song ends in a row must each land on a valid index and keep playing.
        Device.tap(main.findViewById(R.id.btn_repeat));
        assertEquals(300, PlayerApplication.repeatMode);
        for (int i = 0; i < 6; i++) {
            Device.run(Duration.ofMillis(5500));
            assertTrue(PlayerApplication.savedPosition < 3);
            assertTrue(playing());
        }
    }

    @Test
    public void pausedSongResumesAtItsPosition() {
        Activity main = playThree();
        // night plays for 2.5 s and is paused; the progress bar is set to the exact paused
        // position, which lies between 2000 and 2500 ms.
        Device.tap(main.findViewById(R.id.btn_next));
        Device.run(Duration.ofMillis(2500));
        Device.tap(main.findViewById(R.id.btn_play_pause));
        int paused = PlayerApplication.mediaPlayer.getCurrentPosition();
        assertEquals(PlayerApplication.progressBar.getProgress(), paused);
        assertEquals(2250, paused, 250);
        // After three seconds paused, play resumes within 50 ms of where it stopped, still on
        // night at 2 / 3, so resume neither restarts the song nor skips it.
        Device.run(Duration.ofSeconds(3));
        Device.tap(main.findViewById(R.id.btn_play_pause));
        assertTrue(playing());
        assertEquals(paused, PlayerApplication.mediaPlayer.getCurrentPosition(), 50);
        assertEquals("night", text(main, R.id.text_name));
        assertEquals("2 / 3", text(main, R.id.text_list_count));

        // A song chosen after a pause plays from its start and the next follows at its end.
        Device.tap(main.findViewById(R.id.btn_play_pause));
        Device.tap(main.findViewById(R.id.btn_next));
        assertEquals(0, PlayerApplication.mediaPlayer.getCurrentPosition(), 100);
        // walk ends within 5.5 s, and Repeat all wraps to morning, playing.
        Device.run(Duration.ofMillis(5500));
        assertEquals("morning", text(main, R.id.text_name));
        assertTrue(playing());
    }

    // ---- floating overlay

    @Test
    public void overlayAppearsWhenTheMainScreenIsLeftWhilePlaying() {
        // These settings seed the overlay: position (30, 40), alpha 80 (read as 0.8), and
        // view_show false, which hides the overlay's text panel.
        prefs().edit().putInt("position_x", 30).putInt("position_y", 40).putInt("view_alpha", 80)
                .putBoolean("view_show", false).commit();
        Activity main = playThree();
        // No overlay exists while the main screen is in front.
        assertNull(PlayerApplication.rootView);
        leave(main);
        // Leaving while a song plays makes the main screen finish and attaches the overlay window
        // at the saved position.
        assertTrue(main.isFinishing());
        View overlay = PlayerApplication.rootView;
        assertTrue(overlay.isAttachedToWindow());
        assertEquals(30, ((WindowManager.LayoutParams) overlay.getLayoutParams()).x);
        assertEquals(40, ((WindowManager.LayoutParams) overlay.getLayoutParams()).y);
        assertEquals(0.8f, PlayerApplication.playButton.getAlpha(), 0.01f);
        assertEquals(View.GONE, overlay.findViewById(R.id.super_text_layout).getVisibility());
        assertEquals("morning", ((TextView) overlay.findViewById(R.id.super_name)).getText().toString());
        // morning's 3 s end during this run, and the overlay's name and time labels follow the
        // service on to night.
        Device.run(Duration.ofSeconds(3));
        assertEquals("night", ((TextView) overlay.findViewById(R.id.super_name)).getText().toString());
        assertTrue(((TextView) overlay.findViewById(R.id.super_duration)).getText().toString().matches("00:0[0-3]~00:04"));
        assertTrue(playing());
    }

    @Test
    public void overlayDragSavesItsPositionAndATapOpensTheController() {
        Activity main = playThree();
        leave(main);
        View button = PlayerApplication.playButton;
        // The move shifts the finger by (50, 80), and the saved position ends at (60, 90) once the
        // button is released.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_MOVE, 55, 85);
        // Waiting 250 ms before the release makes the press long enough to count as a drag, so no
        // activity starts.
        Device.run(Duration.ofMillis(250));
        touch(button, MotionEvent.ACTION_UP, 55, 85);
        assertEquals(60, prefs().getInt("position_x", 0));
        assertEquals(90, prefs().getInt("position_y", 0));
        assertNull(Device.next());

        // A quick press on the same button counts as a tap and opens the controller.
        press(button);
        assertTrue(Device.next() instanceof ControllerActivity);
    }

    // ---- controller

    @Test
    public void controllerShowsTheSongAndItsButtonsWork() {
        // The controller shows the same song fields as the play screen, and the overlay is hidden
        // (GONE) while the controller is open.
        Activity controller = openController(playThree());
        assertEquals("morning", text(controller, R.id.text_controller_name));
        assertEquals("Alice", text(controller, R.id.text_controller_subinfo));
        assertTrue(text(controller, R.id.text_controller_cur_duration).matches("00:0[0-2]~00:03"));
        assertEquals("1 / 3", text(controller, R.id.text_controller_list_count));
        assertEquals(View.GONE, PlayerApplication.rootView.getVisibility());

        // next gives night at 2 / 3; two prevs give morning, then wrap to walk at 3 / 3; next then
        // wraps to 1 / 3.
        Device.tap(controller.findViewById(R.id.btn_controller_next));
        assertEquals("night", text(controller, R.id.text_controller_name));
        assertEquals("2 / 3", text(controller, R.id.text_controller_list_count));
        Device.tap(controller.findViewById(R.id.btn_controller_prev));
        Device.tap(controller.findViewById(R.id.btn_controller_prev));
        assertEquals("walk", text(controller, R.id.text_controller_name));
        assertEquals("Carol", text(controller, R.id.text_controller_subinfo));
        assertEquals("3 / 3", text(controller, R.id.text_controller_list_count));
        Device.tap(controller.findViewById(R.id.btn_controller_next));
        assertEquals("1 / 3", text(controller, R.id.text_controller_list_count));

        Device.run(Duration.ofMillis(1500));
        // Pause and resume through the controller keep the position within 50 ms, as on the play
        // screen.
        Device.tap(controller.findViewById(R.id.btn_controller_play_pause));
        assertFalse(playing());
        int paused = PlayerApplication.mediaPlayer.getCurrentPosition();
        assertEquals(PlayerApplication.progressBar.getProgress(), paused);
        Device.run(Duration.ofSeconds(1));
        Device.tap(controller.findViewById(R.id.btn_controller_play_pause));
        assertTrue(playing());
        assertEquals(paused, PlayerApplication.mediaPlayer.getCurrentPosition(), 50);

        // One repeat tap from Repeat all gives Shuffle, with a toast, and saves 300.
        Device.tap(controller.findViewById(R.id.btn_controller_repeat));
        assertEquals("Shuffle", ShadowToast.getTextOfLatestToast());
        assertEquals(300, prefs().getInt("repeat_set", 0));

        drag((SeekBar) controller.findViewById(R.id.seek_controller_duration), 0.5f, 0.7f);
        // The controller's seek bar is checked against PlayerApplication.progressBar's max, so
        // both bars seek over the same song length.
        assertEquals(PlayerApplication.progressBar.getMax() * 7 / 10, PlayerApplication.mediaPlayer.getCurrentPosition(), 50);
    }

    @Test
    public void aReopenedControllerIsTheOneTheAppReaches() {
        // The first controller is closed with back, and leave then finishes it; the overlay tap
        // opens a new one.
        Activity first = openController(playThree());
        first.onBackPressed();
        leave(first);
        press(PlayerApplication.playButton);
        // getInstance must return the newly opened controller, not the closed first one, since the
        // app reaches the controller through it.
        assertSame(Device.next(), ControllerActivity.getInstance());
    }

    @Test
    public void controllerDragMovesItsWindow() {
        Activity controller = openController(playThree());
        View window = controller.findViewById(R.id.controller_full);
        // Dragging moves the finger by (40, 30); both the window's layout x and y and the saved
        // position end at (50, 40).
        touch(window, MotionEvent.ACTION_DOWN, 5, 5);
        touch(window, MotionEvent.ACTION_MOVE, 45, 35);
        assertEquals(50, prefs().getInt("position_x", 0));
        assertEquals(40, prefs().getInt("position_y", 0));
        assertEquals(50, controller.getWindow().getAttributes().x);
        assertEquals(40, controller.getWindow().getAttributes().y);
    }

    @Test
    public void controllerListReturnsToTheApp() {
        Activity controller = openController(playThree());
        // Prev from morning wraps to walk, index 2; the list button finishes the controller and
        // saves that index in mp3_position.
        Device.tap(controller.findViewById(R.id.btn_controller_prev));
        Device.tap(controller.findViewById(R.id.btn_controller_list));
        assertTrue(controller.isFinishing());
        assertEquals(2, prefs().getInt("mp3_position", 0));
        // The app comes back through IntroActivity; after a second, MainActivity opens on the play
        // screen with walk at 3 / 3, still playing.
        assertTrue(Device.next() instanceof IntroActivity);
        Device.run(Duration.ofSeconds(1));
        Activity main = Device.next();
        assertTrue(main instanceof MainActivity);
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        assertEquals("3 / 3", text(main, R.id.text_list_count));
        assertEquals("Carol", text(main, R.id.text_subinfo));
        assertTrue(playing());
    }

    @Test
    public void aSavedPositionPastTheRestoredQueueStartsAtItsFirstSong() {
        playThree();
        // The saved index 3 lies past the three songs that will be restored.
        prefs().edit().putInt("mp3_position", 3).commit(); // the fourth song's file is gone
        // Stopping the app and clearing the queue and player leave nothing in memory, so the next
        // start must rebuild the queue from storage.
        Device.stop();
        PlayerApplication.playlist.clear();
        PlayerApplication.mediaPlayer.reset();

        Activity main = Device.start();
        // An index past the restored queue falls back to the first song, 1 / 3, and play works
        // from there.
        assertEquals("1 / 3", text(main, R.id.text_list_count));
        Device.tap(main.findViewById(R.id.btn_play_pause));
        assertTrue(playing());
    }

    @Test
    public void reopeningWhileTheOverlayPlaysShowsThePlayingSong() {
        Activity main = playThree();
        // Prev wraps to walk; reopening the main screen while the overlay plays shows walk at 3 /
        // 3, the song that is playing.
        Device.tap(main.findViewById(R.id.btn_prev));
        leave(main);
        Activity again = Device.start();
        assertEquals("3 / 3", text(again, R.id.text_list_count));
        assertEquals("Carol", text(again, R.id.text_subinfo));
    }

    @Test
    public void controllerQuitSavesThePositionAndExits() {
        Activity controller = openController(playThree());
        Device.tap(controller.findViewById(R.id.btn_controller_prev));
        // The quit button is expected to end the app; before it does, it saves walk's index 2 and
        // takes the service out of the foreground.
        assertTrue(Device.exits(() -> Device.tap(controller.findViewById(R.id.btn_controller_quit))));
        assertEquals(2, prefs().getInt("mp3_position", 0));
        assertTrue(shadowOf(Device.service).isForegroundStopped());
    }

    @Test
    public void controllerAlphaBarStopsAtTwentyPercent() {
        Activity controller = openController(playThree());
        SeekBar alpha = (SeekBar) controller.findViewById(R.id.seek_controller_alpha);
        // The transparency bar starts at 50 when no view_alpha has been saved.
        assertEquals(50, alpha.getProgress());
        // Dragging to 5% is held at 20, with a toast; 20 is saved and applied to the overlay
        // button as alpha 0.2.
        drag(alpha, 0.5f, 0.05f);
        assertEquals(20, alpha.getProgress());
        assertEquals("Transparency cannot go below 20%.", ShadowToast.getTextOfLatestToast());
        assertEquals(20, prefs().getInt("view_alpha", 0));
        assertEquals(0.2f, PlayerApplication.playButton.getAlpha(), 0.01f);
        // A drag to 60% saves 60 and sets the controller window's alpha to 0.6, so the bar drives
        // both the overlay and the controller.
        drag(alpha, 0.2f, 0.6f);
        assertEquals(60, prefs().getInt("view_alpha", 0));
        assertEquals(0.6f, controller.findViewById(R.id.controller_full).getAlpha(), 0.01f);
    }

    // ---- Mp3Receiver

    @Test
    public void noisyAudioPauses() {
        Activity main = playThree();
        // AUDIO_BECOMING_NOISY pauses playback from the main screen; after play resumes it, the
        // same broadcast pauses again while the controller is open.
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(playing());
        Device.tap(main.findViewById(R.id.btn_play_pause));
        Activity controller = openController(main);
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(playing());
        Device.tap(controller.findViewById(R.id.btn_controller_play_pause));
        assertTrue(playing());
    }

    @Test
    public void callsPauseAndIdleResumes() {
        Activity main = playThree();
        Device.tap(main.findViewById(R.id.btn_next));
        Device.run(Duration.ofMillis(1500));
        // RINGING pauses; IDLE two seconds later resumes within 50 ms of the paused position on
        // the same song.
        broadcast(phone(TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(playing());
        int paused = PlayerApplication.mediaPlayer.getCurrentPosition();
        Device.run(Duration.ofSeconds(2));
        broadcast(phone(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(playing());
        assertEquals(paused, PlayerApplication.mediaPlayer.getCurrentPosition(), 50);
        assertEquals("night", text(main, R.id.text_name));
        // OFFHOOK, an answered call, pauses too.
        broadcast(phone(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertFalse(playing());

        // With the overlay up, the service side pauses and resumes.
        broadcast(phone(TelephonyManager.EXTRA_STATE_IDLE));
        leave(main);
        Device.run(Duration.ofMillis(1500));
        broadcast(phone(TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(playing());
        paused = PlayerApplication.mediaPlayer.getCurrentPosition();
        broadcast(phone(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(playing());
        assertEquals(paused, PlayerApplication.mediaPlayer.getCurrentPosition(), 50);
        assertEquals("night", ((TextView) PlayerApplication.rootView.findViewById(R.id.super_name)).getText().toString());
    }

    @Test
    public void aCallEndingAfterTheAppWasQuitLeavesItClosed() {
        Activity main = playThree();
        // With the song paused, the back key and the answers to its dialogs quit the app before
        // leave runs.
        Device.tap(main.findViewById(R.id.btn_play_pause));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok));
        Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel));
        leave(main);

        // A ring followed by idle must not start playback in the closed app.
        broadcast(phone(TelephonyManager.EXTRA_STATE_RINGING));
        broadcast(phone(TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(playing());
    }

    @Test
    public void keepPlayingDuringCallsOptionIsHonouredFromTheStart() {
        // calling_check true is read when the app starts, so neither RINGING nor OFFHOOK pauses
        // playback.
        prefs().edit().putBoolean("calling_check", true).commit();
        playThree();
        broadcast(phone(TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(playing());
        broadcast(phone(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertTrue(playing());
    }
}
