/*
 * Drives the app's playlist page through simulated taps under Robolectric and checks what it
 * shows, stores in the database and puts in the now-playing queue. Each test starts from
 * openLists, which resets the shared static state and opens the Lists tab. Helpers then build
 * state: send leaves songs pending, and create or a tap on a list uses them up. Other helpers read
 * results back from the list view, the latest dialog, a playlist table and the queue. Calls must
 * follow the app's own order: the create area makes a list only while the page shows lists, not
 * songs.
 */
package com.teltetec.topmediaplayer.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetec.topmediaplayer.Device;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.LabelCount;
import com.teltetec.topmediaplayer.model.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page 1, the saved playlists, on the test songs (all-songs order: morning, night, walk). Songs
 * reach it from the all-songs page ("Add to a playlist"). The screen is a phone's 640dp high, so
 * that every row shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class PlaylistTest {

    /**
     * The started activity, reused by every helper to find views.
     */
    private Activity main;
    /**
     * Looked up once in setup and reused, whether the page shows lists or the songs of an open
     * list.
     */
    private ListView list;

    /** Starts the app and opens the "Lists" tab. */
    @Before
    public void openLists() {
        // These four are static, so clearing them keeps one test's queue, pending songs or player
        // state from reaching the next.
        PlayerApplication.playlist.clear();
        PlaybackFragment.pendingSongs.clear();
        PlaybackFragment.addingToPlaylist = false;
        PlayerApplication.mediaPlayer.reset();
        main = Device.start();
        // The tab is tapped before the list view is looked up, so the lookup finds the playlist
        // page's view.
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        list = (ListView) main.findViewById(R.id.playlist_listview);
    }

    @After
    public void close() {
        // Pairs with Device.start in openLists.
        Device.stop();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The row titles the list shows. */
    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        // getChildCount counts only laid-out rows, so a row past the screen's bottom would be
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.music_name)).getText().toString());
        }
        return rows;
    }

    /** The labels of the list dialog shown last. */
    private static List<String> menu() {
        // Reads the adapter rather than the row views, so every entry counts whether or not it is
        // laid out.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ldg_list_view);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            labels.add(((LabelCount) rows.getAdapter().getItem(i)).getName());
        }
        return labels;
    }

    /** The file names stored in a playlist table. */
    private static List<String> stored(String table) {
        List<String> files = new ArrayList<String>();
        Cursor cursor = PlayerApplication.dataHelper.queryTable(table);
        while (cursor.moveToNext()) {
            // Column 0 holds a URL-encoded path: it is decoded and cut to its file name, so a
            // stored path ending in morning.mp3 yields "morning.mp3".
            files.add(new File(URLDecoder.decode(cursor.getString(0))).getName());
        }
        cursor.close();
        return files;
    }

    private static List<String> queue() {
        List<String> titles = new ArrayList<String>();
        // Reads the static queue the player uses; names keep their extension, as in "night.mp3".
        for (MediaItem item : PlayerApplication.playlist) {
            titles.add(item.getFileName());
        }
        return titles;
    }

    /** Types a name into the new-list dialog of the create area and confirms it. */
    private void create(String name) {
        // This area opens the dialog only while lists are shown: with a list open it reads "Back"
        // and returns to the lists instead.
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        // The dialog's decor view is searched because the edit field and OK button live in the
        // dialog's window, not the activity's.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.dialog_text_edit)).setText(name);
        Device.tap(dialog.findViewById(R.id.dialog_btn_ok));
    }

    /**
     * Sends songs from the all-songs page to this page ("Add to a playlist"): one by tapping it,
     * several by checking them.
     */
    private void send(int... songs) {
        Device.tap(main.findViewById(R.id.btn_view_all));
        ListView all = (ListView) main.findViewById(R.id.music_db_listview);
        // One song is sent from its row's own menu; several need check mode and its OK button.
        if (songs.length == 1) {
            Device.tap(all, songs[0]);
        } else {
            Device.tap(main.findViewById(R.id.music_db_select_btn));
            for (int song : songs) {
                // Indexes are all-songs row positions: 0 morning, 1 night, 2 walk.
                Device.tap(all.getChildAt(song).findViewById(R.id.checkbox_row_music_db));
            }
            Device.tap(main.findViewById(R.id.music_db_check_ok));
        }
        // Picks entry 2 of the menu either path opens, which moves the pager to the Lists page, as
        // the test that sends two songs asserts.
        Device.choose(2);
    }

    /** Creates the list "mix" holding morning, night and walk and opens it. */
    private void openMix() {
        send(0, 1, 2);
        create("mix");
        // Row 1, since row 0 is the recent list.
        Device.tap(list, 1);
    }

    private CheckBox checkBox(int row) {
        // The box exists in every row but is only shown in check mode.
        return (CheckBox) list.getChildAt(row).findViewById(R.id.checkbox_row_music_db);
    }

    /** Types into the search field (the screen keeps its text for the next start: tests end it empty). */
    private void search(String text) {
        ((TextView) main.findViewById(R.id.music_playlist_search_edit)).setText(text);
        // Runs the tasks the text change posted, so the filter has applied before the rows are
        // read.
        Device.run(Duration.ZERO);
    }

    private void back() {
        // The key goes straight to the activity's handler, and posted work is run before the
        // caller reads rows.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.run(Duration.ZERO);
    }

    @Test
    public void listsShowTheRecentListFirstWithTheCount() {
        // Pager item 1 is the Lists tab.
        assertEquals(1, PlayerApplication.pager.getCurrentItem());
        assertEquals(Arrays.asList("Recently played"), rows());
        assertEquals("Count : 1", text(R.id.playlist_count_view));
        assertEquals("New list", text(R.id.playlist_add_view));

        create("abc");

        assertEquals(Arrays.asList("Recently played", "abc"), rows());
        assertEquals("Count : 2", text(R.id.playlist_count_view));
        search("b");
        // "b" matches only "abc", and the count follows the filtered rows.
        assertEquals(Arrays.asList("abc"), rows());
        assertEquals("Count : 1", text(R.id.playlist_count_view));
        search("");
        assertEquals(Arrays.asList("Recently played", "abc"), rows());
    }

    @Test
    public void sortAndSearchTheSongsOfAList() {
        openMix();

        Device.tap(main.findViewById(R.id.music_playlist_spinner_btn));
        // Entry 2 sorts by descending title and is saved under "playlist_sort_position"; the
        // default 3 makes a missing key fail the check.
        Device.choose(2);
        assertEquals(Arrays.asList("walk", "night", "morning"), rows());
        assertEquals(2, main.getSharedPreferences(PlayerApplication.prefName, Context.MODE_PRIVATE).getInt("playlist_sort_position", 3));
        Device.tap(main.findViewById(R.id.music_playlist_spinner_btn));
        // Entry 1 restores ascending order.
        Device.choose(1);
        assertEquals(Arrays.asList("morning", "night", "walk"), rows());

        search("o");
        assertEquals(Arrays.asList("morning"), rows());
        Device.tap(main.findViewById(R.id.music_playlist_search_spinner_btn));
        // The search spinner's entry 1 turns the match around: the same "o" now keeps the songs
        // whose titles lack it.
        Device.choose(1);
        assertEquals(Arrays.asList("night", "walk"), rows());
        assertEquals("Count : 2", text(R.id.playlist_count_view));
        search("");
        assertEquals(Arrays.asList("morning", "night", "walk"), rows());
    }

    @Test
    public void createAListFromTheCreateAreaWithThePendingSongs() {
        send(0, 2);
        assertEquals(1, PlayerApplication.pager.getCurrentItem());

        // Creating the list uses up the pending songs, which are morning and walk here.
        create("mix");

        assertEquals("Added to the list.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Recently played", "mix"), rows());
        assertEquals(Arrays.asList("morning.mp3", "walk.mp3"), stored("mix"));
        assertTrue(PlaybackFragment.pendingSongs.isEmpty());
    }

    @Test
    public void openAListAndGoBack() {
        openMix();
        assertEquals(Arrays.asList("morning", "night", "walk"), rows());
        assertEquals("Back", text(R.id.playlist_add_view));
        assertEquals("Count : 3", text(R.id.playlist_count_view));

        // Check mode is entered with a song checked, so the next tap shows that "Back" also leaves
        // check mode.
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(0));
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        assertEquals(Arrays.asList("Recently played", "mix"), rows());
        assertEquals("New list", text(R.id.playlist_add_view));
        assertEquals(View.GONE, main.findViewById(R.id.playlist_view_check).getVisibility());

        Device.tap(list, 1);
        // The back key, like the Back area, returns from an open list to the lists.
        back();
        assertEquals(Arrays.asList("Recently played", "mix"), rows());
        assertEquals("Count : 2", text(R.id.playlist_count_view));
    }

    @Test
    public void pendingSongsAreAddedToOrReplaceTheTappedList() {
        send(0);
        create("mix");
        // night is left pending, so tapping the list offers add or replace rather than opening it.
        send(1);

        Device.tap(list, 1);
        assertEquals(Arrays.asList("Add to this list", "Clear this list and add"), menu());
        Device.choose(0);
        assertEquals("Added to the list.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("morning.mp3", "night.mp3"), stored("mix"));

        send(2);
        Device.tap(list, 1);
        Device.choose(1);
        // Entry 1 clears the list before adding, so only walk remains.
        assertEquals(Arrays.asList("walk.mp3"), stored("mix"));
        assertTrue(PlaybackFragment.pendingSongs.isEmpty());
        // With nothing pending, a tap on the list opens it.
        Device.tap(list, 1);
        assertEquals(Arrays.asList("walk"), rows());
    }

    @Test
    public void leavingThePageDropsThePendingSongs() {
        send(0);

        Device.tap(main.findViewById(R.id.btn_view_explorer));

        assertEquals("The songs waiting to be added were cleared.", ShadowToast.getTextOfLatestToast());
        assertTrue(PlaybackFragment.pendingSongs.isEmpty());
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        // The cleared songs no longer intercept the tap: row 0 opens.
        Device.tap(list, 0);
        assertEquals("Back", text(R.id.playlist_add_view));
    }

    @Test
    public void tappingASongOffersTheQueueAndRemove() {
        openMix();

        Device.tap(list, 1);
        assertEquals(Arrays.asList("Add to now playing", "Play now (replace now playing)", "Remove from this list"), menu());
        Device.choose(0);
        assertEquals(Arrays.asList("night.mp3"), queue());
        assertEquals("Added to now playing.", ShadowToast.getTextOfLatestToast());

        // The Lists tab is reopened, then its Back area returns to the lists before mix is opened
        // again.
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        Device.tap(list, 1);
        Device.tap(list, 2);
        // Play now replaces the queue, moves the pager to item 2 and starts the player.
        Device.choose(1);
        assertEquals(Arrays.asList("walk.mp3"), queue());
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        assertTrue(PlayerApplication.mediaPlayer.isPlaying());
    }

    @Test
    public void checkModeActsOnTheCheckedLists() {
        openMix(); // its songs stay checked on the all-songs page: only the checked list counts here
        // Back to the lists, so the next create makes a new list.
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        create("abc");
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        assertEquals(View.VISIBLE, main.findViewById(R.id.playlist_view_check).getVisibility());
        Device.tap(checkBox(2));
        // OK on checked lists opens the same three-entry menu as a tapped song.
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        assertEquals(Arrays.asList("Add to now playing", "Play now (replace now playing)", "Remove from this list"), menu());
        Device.choose(0);
        assertEquals(Arrays.asList("morning.mp3", "night.mp3", "walk.mp3"), queue());

        Device.tap(main.findViewById(R.id.btn_view_play_list));
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(1));
        Device.tap(main.findViewById(R.id.playlist_all_check));
        assertTrue(checkBox(0).isChecked() && checkBox(1).isChecked() && checkBox(2).isChecked());
        Device.tap(main.findViewById(R.id.playlist_all_check)); // all again: none stays checked
        // With every box cleared, the chosen action only shows a toast and leaves the queue
        // unchanged.
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        Device.choose(1);
        assertTrue(ShadowToast.showedToast("Nothing is checked."));
        assertEquals(Arrays.asList("morning.mp3", "night.mp3", "walk.mp3"), queue());

        Device.tap(main.findViewById(R.id.playlist_select_btn));
        // Cancel hides both the check bar and the row boxes.
        Device.tap(main.findViewById(R.id.playlist_check_cancel));
        assertEquals(View.GONE, main.findViewById(R.id.playlist_view_check).getVisibility());
        assertEquals(View.GONE, checkBox(0).getVisibility());

        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(0));
        Device.tap(checkBox(2));
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        // Entry 2 deletes the checked lists: the recent list stays listed although checked, and
        // two tables are left.
        Device.choose(2);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Recently played", "abc"), rows());
        assertEquals(2, PlayerApplication.dataHelper.getTables().size());

        // Songs waiting to be added leave the check-mode menu acting as it reads.
        send(0);
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(1));
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        // With a song pending, entry 2 still deletes row 1 and does not add to it.
        Device.choose(2);
        assertEquals(Arrays.asList("Recently played"), rows());
    }

    @Test
    public void aListFoundBySearchIsPlayedWhole() {
        openMix();
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        // The filter leaves mix as row 0, the only row checked.
        search("mix");
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(0));
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        Device.choose(1);
        // Cleared before the asserts, so later starts see an empty field.
        search("");

        assertEquals(Arrays.asList("morning.mp3", "night.mp3", "walk.mp3"), queue());
        // Playing a list also fills the recent table with its songs.
        assertEquals(Arrays.asList("morning.mp3", "night.mp3", "walk.mp3"), stored("recent_list"));
    }

    @Test
    public void playingAnEmptyListThenAddingASongShowsThatSong() {
        create("empty");
        Device.tap(main.findViewById(R.id.btn_view_all));
        ListView all = (ListView) main.findViewById(R.id.music_db_listview);
        for (int i = 0; i < 3; i++) {
            Device.tap(all, i);
            // Entry 0 of each song's menu puts it in the queue.
            Device.choose(0);
        }
        Device.tap(main.findViewById(R.id.btn_prev));
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(1));
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        // Playing the empty list (row 1) leaves the queue empty.
        Device.choose(1);
        assertEquals(Arrays.asList(), queue());

        Device.tap(main.findViewById(R.id.btn_view_all));
        Device.tap(all, 1);
        Device.choose(0);
        // The one added song is counted as "1 / 1".
        assertEquals("1 / 1", PlayerApplication.listCountText.getText().toString());
    }

    @Test
    public void listsReloadedUnderCheckModeLeaveItWithNothingChecked() {
        create("mix");
        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(1));
        Device.tap(main.findViewById(R.id.btn_view_all));
        Device.tap((ListView) main.findViewById(R.id.music_db_listview), 0);
        // Adding a song from the all-songs page reloads the lists while check mode is on.
        Device.choose(0);
        Device.tap(main.findViewById(R.id.btn_view_play_list));

        assertEquals(View.GONE, main.findViewById(R.id.playlist_view_check).getVisibility());
        // After the reload, the adapter holds no selected rows left over from before.
        assertTrue(PlaylistFragment.getInstance().playlistAdapter.getSelectedItems().isEmpty());
    }

    @Test
    public void theRecentListFollowsTheQueue() {
        openMix();
        Device.tap(list, 0);
        Device.choose(0);
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        Device.tap(main.findViewById(R.id.playlist_click_layout));
        Device.tap(list, 1);
        Device.tap(list, 2);
        Device.choose(0);
        // Each song added to the queue is also stored in the recent table, in the order added.
        assertEquals(Arrays.asList("morning.mp3", "walk.mp3"), stored("recent_list"));

        Device.tap(main.findViewById(R.id.btn_view_all));
        Device.tap((ListView) main.findViewById(R.id.music_db_listview), 1);
        // Play now replaces the queue, and the recent table follows it down to one song.
        Device.choose(1);

        assertEquals(Arrays.asList("night.mp3"), stored("recent_list"));
        Device.tap(main.findViewById(R.id.btn_view_play_list));
        assertEquals(Arrays.asList("night"), rows());
    }

    @Test
    public void aNameMustBeNonEmptyWithoutSpacesAndNotStartWithADigit() {
        create("");
        assertEquals("Enter a list name.", ShadowToast.getTextOfLatestToast());
        create("my mix");
        assertEquals("A list name cannot contain spaces.", ShadowToast.getTextOfLatestToast());
        create("1mix");
        assertEquals("A list name cannot start with a number.", ShadowToast.getTextOfLatestToast());

        assertEquals(Arrays.asList("Recently played"), rows());
        // One table, the recent list, shows that no rejected name created anything.
        assertEquals(1, PlayerApplication.dataHelper.getTables().size());
        create("mix1");
        assertEquals(Arrays.asList("Recently played", "mix1"), rows());
        create("mix1");
        // A second "mix1" is refused with the same message as a name holding a sign such as "-".
        assertEquals("A list cannot have this name: it is taken or holds a sign.", ShadowToast.getTextOfLatestToast());
        create("K-pop");
        assertEquals("A list cannot have this name: it is taken or holds a sign.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Recently played", "mix1"), rows());
    }

    @Test
    public void removeDeletesTheTappedOrCheckedSongsFromTheList() {
        openMix();
        Device.tap(list, 1);
        // Entry 2 removes the tapped song, night, from both the rows and the table.
        Device.choose(2);
        assertEquals(Arrays.asList("morning", "walk"), rows());
        assertEquals(Arrays.asList("morning.mp3", "walk.mp3"), stored("mix"));

        Device.tap(main.findViewById(R.id.playlist_select_btn));
        Device.tap(checkBox(1));
        Device.tap(main.findViewById(R.id.playlist_check_ok));
        // In check mode the same entry removes the checked song, here walk.
        Device.choose(2);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("morning"), rows());
        assertEquals(Arrays.asList("morning.mp3"), stored("mix"));
    }
}
