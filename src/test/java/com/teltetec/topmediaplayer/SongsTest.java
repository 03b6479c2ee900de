/*
 * Robolectric tests that boot the app on three test songs with Device.start, drive it with
 * Device.tap, Device.choose and Device.run, and then check views, saved preferences and the
 * statics on PlayerApplication: playlist, songList, folderList, pager, mediaPlayer and the title
 * and artist texts. Those statics outlive a single test, so reboot empties the queue and resets
 * the player before each method, and close calls Device.stop after it. The song-tap dialog is
 * answered by index: 0 adds to now playing, 1 plays now and replaces the queue, and 2 sends the
 * song toward a playlist on page 1.
 */
package com.teltetec.topmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetec.topmediaplayer.model.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start-up, the main screen and the all-songs page. */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /** The methods share the app's statics: each begins as after a reboot, with no queue and an idle player. */
    @Before
    public void reboot() {
        // The restore check at start only runs on an empty queue, and other methods assert exact
        // queue sizes.
        PlayerApplication.playlist.clear();
        PlayerApplication.mediaPlayer.reset();
    }

    @After
    public void close() {
        // Each method starts the app with Device.start, so each one ends here.
        Device.stop();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the app reads this same file at start for the theme and
     * writes the sort and search choices to it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PlayerApplication.prefName, 0);
    }

    /**
     * Reads every adapter item, not only the rows on screen, as file names with extension, e.g.
     * "night.mp3"; an item that is not a MediaItem throws ClassCastException.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MediaItem) list.getAdapter().getItem(i)).getFileName());
        }
        return titles;
    }

    @Test
    public void startUpAppliesTheSavedThemeAndRestoresTheRecentList() {
        // commit() writes synchronously, so the theme index is stored before Device.start reads
        // it; index 0 gives the red background checked below.
        prefs().edit().putInt("back_cr", 0).commit();
        Activity main = Device.start();
        assertEquals(R.drawable.v_red_back_color,
                shadowOf(main.findViewById(R.id.main_background).getBackground()).getCreatedFromResId());
        assertEquals(3, PlayerApplication.songList.size());
        assertEquals(2, PlayerApplication.folderList.size());

        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        // Row 1 of the title-ordered list (morning, night, walk) is night.mp3; option 1 plays it
        // now and makes it the whole queue.
        Device.tap(songs, 1);
        Device.choose(1);
        assertEquals("night.mp3", PlayerApplication.playlist.get(0).getFileName());

        // A new start with an empty queue plays the recent list again.
        PlayerApplication.mediaPlayer.pause();
        PlayerApplication.playlist.clear();
        main.finish();
        Activity again = Device.start();
        assertEquals(1, PlayerApplication.playlist.size());
        assertEquals("night.mp3", PlayerApplication.playlist.get(0).getFileName());
        // The restored queue opens on page 2, the same page that play-now selects.
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        Device.tap(again.findViewById(R.id.btn_view_play_list));
        assertEquals(again.getString(R.string.create_list),
                ((TextView) again.findViewById(R.id.playlist_add_view)).getText().toString());
    }

    @Test
    public void tabsSwitchThePagerAndThePagerMovesTheHighlight() {
        Activity main = Device.start();
        View all = main.findViewById(R.id.btn_view_all);
        View explorer = main.findViewById(R.id.btn_view_explorer);
        assertTrue(all.isSelected());

        Device.tap(explorer);
        // The explorer tab maps to page 3 and takes the highlight from the all-songs tab.
        assertEquals(3, PlayerApplication.pager.getCurrentItem());
        assertTrue(explorer.isSelected());
        assertFalse(all.isSelected());

        PlayerApplication.pager.setCurrentItem(4);
        // Running the looper lets the page change reach the tabs; page 4 belongs to the option
        // tab.
        Device.run(Duration.ZERO);
        assertTrue(main.findViewById(R.id.btn_view_option).isSelected());
        assertFalse(explorer.isSelected());
    }

    @Test
    public void backClosesCheckModeAndOtherwiseAsksToExit() {
        Activity main = Device.start();
        View checkBar = main.findViewById(R.id.music_db_view_check);
        // The select button opens check mode and shows the check bar.
        Device.tap(main.findViewById(R.id.music_db_select_btn));
        assertEquals(View.VISIBLE, checkBar.getVisibility());

        // The first back is consumed (true) and only closes check mode; getLatestDialog is null
        // when no dialog was made, hence the null test.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, checkBar.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // With check mode closed, the same key opens the exit question instead.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(main.getString(R.string.quest_playing_exit),
                ((TextView) exit.findViewById(R.id.dialog_text)).getText().toString());
    }

    @Test
    public void sortOrdersAreAppliedAndSaved() {
        // Newest first needs distinct modification times: walk, then morning, then night.
        new File(Device.MUSIC, "Jazz/walk.mp3").setLastModified(1700000300000L);
        new File(Device.MUSIC, "Rock/morning.mp3").setLastModified(1700000200000L);
        new File(Device.MUSIC, "Rock/night.mp3").setLastModified(1700000100000L);
        Activity main = Device.start();
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        TextView label = (TextView) main.findViewById(R.id.music_db_spinner_text);
        // Before any choice the list is in title A-to-Z order.
        assertEquals(Arrays.asList("morning.mp3", "night.mp3", "walk.mp3"), titles(songs));

        // Expected lists by sort index: 0 newest first by the times set above, 1 artist A to Z
        // (Alice, Bob, Carol), 2 title Z to A, 3 title A to Z, the start order.
        String[][] orders = {
                { "walk.mp3", "morning.mp3", "night.mp3" },
                { "morning.mp3", "night.mp3", "walk.mp3" },
                { "walk.mp3", "night.mp3", "morning.mp3" },
                { "morning.mp3", "night.mp3", "walk.mp3" } };
        for (int order = 0; order < 4; order++) {
            // The sort dialog is reopened on each pass; choose(order) picks its row at that index,
            // which the label check ties to sort_list[order].
            Device.tap(main.findViewById(R.id.music_db_spinner_btn));
            Device.choose(order);
            assertEquals(Arrays.asList(orders[order]), titles(songs));
            assertEquals(main.getResources().getStringArray(R.array.sort_list)[order], label.getText().toString());
            // The chosen index is saved under db_sort_position; the default of -1 makes an unset
            // key fail.
            assertEquals(order, prefs().getInt("db_sort_position", -1));
        }
    }

    @Test
    public void searchMatchesTheTitleOrTheChosenArtistField() {
        Activity main = Device.start();
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        EditText search = (EditText) main.findViewById(R.id.music_db_search_edit);
        TextView count = (TextView) main.findViewById(R.id.music_db_count_view);

        // Title search ignores case: "NIG" finds night.mp3, and the count label follows the
        // filtered list.
        search.setText("NIG");
        Device.run(Duration.ZERO);
        assertEquals(Arrays.asList("night.mp3"), titles(songs));
        assertEquals("Count : 1", count.getText().toString());

        Device.tap(main.findViewById(R.id.music_db_search_spinner_btn));
        // Search field 1, the artist, is saved and re-applies the text still in the box: no artist
        // contains "NIG", so the list empties at once.
        Device.choose(1);
        assertEquals(1, prefs().getInt("db_search_position", -1));
        assertEquals(0, songs.getAdapter().getCount());
        // "carol" matches walk.mp3's artist Carol, again regardless of case.
        search.setText("carol");
        Device.run(Duration.ZERO);
        assertEquals(Arrays.asList("walk.mp3"), titles(songs));

        search.setText("");
        Device.run(Duration.ZERO);
        assertEquals(3, songs.getAdapter().getCount());
    }

    @Test
    public void aTappedSongIsQueuedPlayedOrSentToThePlaylists() {
        Activity main = Device.start();
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);

        Device.tap(songs, 0);
        // Row 0 is morning.mp3; option 0 adds it with a toast, and it is playing after one second
        // of looper time.
        Device.choose(0);
        assertEquals(main.getString(R.string.play_list_add_complete), ShadowToast.getTextOfLatestToast());
        Device.run(Duration.ofSeconds(1));
        assertTrue(PlayerApplication.mediaPlayer.isPlaying());
        // The title text shows the file name without its .mp3 extension.
        assertEquals("morning", PlayerApplication.titleText.getText().toString());

        // Adding to now playing moved the pager away, so the songs page is put back first.
        PlayerApplication.pager.setCurrentItem(0);
        Device.tap(songs, 2);
        // Option 1 on walk.mp3 replaces the queue, so its size is 1 though morning was queued
        // before, and the artist text shows Carol.
        Device.choose(1);
        Device.run(Duration.ofSeconds(1));
        assertEquals(1, PlayerApplication.playlist.size());
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        assertEquals("walk", PlayerApplication.titleText.getText().toString());
        assertEquals("Carol", PlayerApplication.artistText.getText().toString());
        assertTrue(PlayerApplication.mediaPlayer.isPlaying());

        PlayerApplication.pager.setCurrentItem(0);
        Device.tap(songs, 1);
        // Option 2 on night.mp3 puts the song in PlaybackFragment.pendingSongs and moves the pager
        // to page 1.
        Device.choose(2);
        assertEquals(1, PlayerApplication.pager.getCurrentItem());
        assertEquals(1, PlaybackFragment.pendingSongs.size());
        assertEquals("night.mp3", ((MediaItem) PlaybackFragment.pendingSongs.get(0)).getFileName());
    }

    @Test
    public void checkModeActsOnTheCheckedSongs() {
        Activity main = Device.start();
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        Device.tap(main.findViewById(R.id.music_db_select_btn));
        assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.checkbox_row_music_db).getVisibility());

        // OK then option 0 with nothing checked only shows the no_check toast; the queue stays
        // empty.
        Device.tap(main.findViewById(R.id.music_db_check_ok));
        Device.choose(0);
        assertEquals(main.getString(R.string.no_check), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PlayerApplication.playlist.size());

        // One song checked by hand, then all: each is taken once.
        Device.tap(main.findViewById(R.id.music_db_select_btn));
        Device.tap(songs.getChildAt(0).findViewById(R.id.checkbox_row_music_db));
        // Row 0 is already checked when all-check is tapped; a queue of 3, not 4, shows it is not
        // taken twice.
        Device.tap(main.findViewById(R.id.music_db_all_check));
        Device.tap(main.findViewById(R.id.music_db_check_ok));
        // Option 1 plays the checked songs now and closes check mode.
        Device.choose(1);
        Device.run(Duration.ofSeconds(1));
        assertEquals(3, PlayerApplication.playlist.size());
        assertEquals(View.GONE, main.findViewById(R.id.music_db_view_check).getVisibility());
        assertTrue(PlayerApplication.mediaPlayer.isPlaying());

        // Playing moved the pager, so the songs page comes back before check mode is opened and
        // cancelled.
        PlayerApplication.pager.setCurrentItem(0);
        Device.tap(main.findViewById(R.id.music_db_select_btn));
        Device.tap(main.findViewById(R.id.music_db_check_cancel));
        assertEquals(View.GONE, main.findViewById(R.id.music_db_view_check).getVisibility());
        assertEquals(View.GONE, songs.getChildAt(0).findViewById(R.id.checkbox_row_music_db).getVisibility());
    }
}
