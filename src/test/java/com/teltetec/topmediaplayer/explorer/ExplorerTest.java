/*
 * Robolectric tests for the explorer page of the pager. openFolders resets the statics that other
 * tests leave behind, makes AsyncTask work run inline, starts the app and taps the Folders tab,
 * leaving main and list set for every test. The helpers read what is on screen after running the
 * looper: rows(), names() and boxes() walk the list's child views, so only laid-out rows count,
 * and dialogRows reads the latest dialog. The list shows folders first; tapping a folder row opens
 * it, and the header then reads Back. Dialog options are picked by index with Device.choose.
 */
package com.teltetec.topmediaplayer.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetec.topmediaplayer.Device;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Page 3, the folder explorer, on the test songs: Jazz/walk.mp3, Rock/morning.mp3 and Rock/night.mp3. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    /**
     * Both are set in openFolders before every test; list is the explorer's ListView, which shows
     * either the folders or one folder's songs.
     */
    private Activity main;
    private ListView list;

    /** Starts the app, opens the "Folders" tab; the app's search tasks run at once. */
    @Before
    public void openFolders() {
        // Set first, so any task the app starts during or after Device.start finishes before the
        // test's next line.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Only Rock's files get times, morning older than night, so newest first (night, morning)
        // differs from title order.
        new File(Device.MUSIC, "Rock/morning.mp3").setLastModified(1_600_000_000_000L);
        new File(Device.MUSIC, "Rock/night.mp3").setLastModified(1_700_000_000_000L);
        PlayerApplication.mediaPlayer.reset();
        PlayerApplication.playlist.clear();
        // okOnACheckedFolderPutsItsSongsAsideForASavedPlaylist leaves this static true, and it
        // outlives the test.
        PlaybackFragment.addingToPlaylist = false;
        main = Device.start();
        // The Folders tab moves the pager to page 3.
        Device.tap(main.findViewById(R.id.btn_view_explorer));
        list = (ListView) main.findViewById(R.id.explorer_listview);
    }

    @After
    public void close() {
        Device.stop();
    }

    private void scrollTo(int row) {
        // setSelection takes effect on the next layout, so the looper runs before the first
        // visible row is checked; the assertion stops a test that failed to scroll.
        list.setSelection(row);
        Device.run(Duration.ZERO);
        assertEquals(row, list.getFirstVisiblePosition());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The names the visible rows show. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : rows()) {
            // Keeps the text before the first " | ", e.g. "night | Bob" gives "night".
            names.add(row.substring(0, row.indexOf(" | ")));
        }
        return names;
    }

    /** The visible rows as "name | sub-info". */
    private List<String> rows() {
        // Runs posted work first so the rows reflect the latest adapter change; child views cover
        // only the rows on screen, one row on the small screen of
        // headerAndBackKeyReturnToTheFolderLeft.
        Device.run(Duration.ZERO);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.music_name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.music_sub_info)).getText());
        }
        return rows;
    }

    private List<String> playlistNames() {
        List<String> names = new ArrayList<>();
        for (MediaItem song : PlayerApplication.playlist) {
            names.add(song.getFileName());
        }
        return names;
    }

    /** The song the player plays, or null. */
    private String playing() {
        // Gives the player half a second of looper time, then matches each song's path, as a
        // DataSource, against the shadow player's data source; returns null when nothing plays or
        // no song in songList matches.
        Device.run(Duration.ofMillis(500));
        for (MediaItem song : PlayerApplication.songList) {
            if (PlayerApplication.mediaPlayer.isPlaying()
                    && DataSource.toDataSource(song.getPath()).equals(shadowOf(PlayerApplication.mediaPlayer).getDataSource())) {
                return song.getFileName();
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE on the app's preference file.
        return main.getSharedPreferences(PlayerApplication.prefName, 0);
    }

    private void type(String text) {
        ((EditText) main.findViewById(R.id.music_explorer_search_edit)).setText(text);
        Device.run(Duration.ZERO);
    }

    /** The rows of the list dialog shown last. */
    private List<String> dialogRows() {
        // Reads only the dialog's laid-out rows, after running the looper so its list has been
        // drawn.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ldg_list_view);
        Device.run(Duration.ZERO);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.ldg_text_view)).getText().toString());
        }
        return texts;
    }

    private List<Boolean> boxes() {
        Device.run(Duration.ZERO);
        List<Boolean> boxes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            boxes.add(((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox_row_music_db)).isChecked());
        }
        return boxes;
    }

    private void check(int row) {
        // row is a child index among the rows on screen, not an adapter position.
        Device.tap(list.getChildAt(row).findViewById(R.id.checkbox_row_music_db));
    }

    private String folder(String name) {
        // Folder rows show this absolute path as their sub-info.
        return new File(Device.MUSIC, name).getAbsolutePath();
    }

    @Test
    public void folderListShowsOneRowPerFolderWithItsPath() {
        // The page opens on the folder list: header Folders and one row per folder, with its full
        // path as sub-info.
        assertEquals(3, PlayerApplication.pager.getCurrentItem());
        assertEquals("Folders", text(R.id.explorer_add_view));
        assertEquals("Count : 2", text(R.id.explorer_count_view));
        assertEquals(List.of("Jazz | " + folder("Jazz"), "Rock | " + folder("Rock")), rows());
    }

    @Test
    public void openingAFolderListsItsSongs() {
        // Row 1 is Rock; inside it the header becomes Back, and song rows show the title without
        // .mp3 and the artist.
        Device.tap(list, 1);

        assertEquals("Back", text(R.id.explorer_add_view));
        assertEquals("Count : 2", text(R.id.explorer_count_view));
        assertEquals(List.of("morning | Alice", "night | Bob"), rows());
        assertEquals(View.VISIBLE, main.findViewById(R.id.music_explorer_spinner).getVisibility());
    }

    /** A screen that shows one row, so the way back has to scroll to the folder left. */
    @Test
    @Config(qualifiers = "w320dp-h260dp")
    public void headerAndBackKeyReturnToTheFolderLeft() {
        // On this screen Rock is reached by scrolling; after entering it and scrolling to the top,
        // check mode is switched on.
        scrollTo(1);
        Device.tap(list, 1);
        scrollTo(0);
        Device.tap(main.findViewById(R.id.explorer_select_btn));

        // Tapping the header leaves check mode and returns to the folder list scrolled to Rock,
        // the only row on screen.
        Device.tap(main.findViewById(R.id.explorer_click_layout));

        assertEquals(View.GONE, main.findViewById(R.id.explorer_view_check).getVisibility());
        assertEquals("Folders", text(R.id.explorer_add_view));
        assertEquals(List.of("Rock | " + folder("Rock")), rows());

        Device.tap(list, 1);
        scrollTo(0);
        // The back key is consumed inside a folder and goes up to the folder list, keeping Rock on
        // screen; no dialog opens.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        assertEquals("Folders", text(R.id.explorer_add_view));
        assertEquals(List.of("Rock | " + folder("Rock")), rows());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Rock's files have distinct times, so "newest first" (night) differs from the title orders. */
    @Test
    public void sortInAFolderOffersFourOrdersAndSavesTheChoice() {
        List<String> orders = List.of("Newest first", "Artist (A to Z)", "Title (Z to A)", "Title (A to Z)");
        List<List<String>> songs = List.of(List.of("night", "morning"), List.of("morning", "night"),
                List.of("night", "morning"), List.of("morning", "night"));
        Device.tap(list, 1);
        for (int order = 0; order < 4; order++) {
            Device.tap(main.findViewById(R.id.music_explorer_spinner_btn));
            // Each time, the sort dialog lists the four orders in index order, so choose(order)
            // picks orders.get(order).
            assertEquals(orders, dialogRows());

            Device.choose(order);

            assertEquals(orders.get(order), text(R.id.music_explorer_spinner_text));
            assertEquals(songs.get(order), names());
            // The index is saved under explorer_sort_position; -1 marks an unset key.
            assertEquals(order, prefs().getInt("explorer_sort_position", -1));
        }
    }

    @Test
    public void searchInTheFolderListMatchesFolderNames() {
        // In the folder list the query matches folder names, ignoring case.
        type("JA");
        assertEquals(List.of("Jazz | " + folder("Jazz")), rows());
        assertEquals("Count : 1", text(R.id.explorer_count_view));

        // "morning" is a song title, not a folder name, so nothing matches.
        type("morning");
        assertEquals(List.of(), rows());

        type("");
        assertEquals(List.of("Jazz", "Rock"), names());
    }

    @Test
    public void searchInAFolderMatchesTitleOrTheSavedArtistChoice() {
        Device.tap(list, 1);
        Device.tap(main.findViewById(R.id.music_explorer_search_spinner_btn));
        // The search field dialog offers Title (0) and Artist (1).
        assertEquals(List.of("Title", "Artist"), dialogRows());
        Device.choose(1);
        assertEquals("Artist", text(R.id.music_explorer_search_spinner_text));
        assertEquals(1, prefs().getInt("explorer_search_position", -1));

        // "BOB" matches night's artist Bob regardless of case.
        type("BOB");
        assertEquals(List.of("night | Bob"), rows());
        assertEquals("Count : 1", text(R.id.explorer_count_view));

        Device.tap(main.findViewById(R.id.music_explorer_search_spinner_btn));
        // Going back to Title re-filters the text still in the box: no Rock title contains "BOB".
        Device.choose(0);
        assertEquals(List.of(), rows());
        type("Mor");
        assertEquals(List.of("morning | Alice"), rows());
        // walk.mp3 is in Jazz, so it is not found from inside Rock.
        type("walk");
        assertEquals(List.of(), rows());
        assertEquals(0, prefs().getInt("explorer_search_position", -1));
    }

    @Test
    public void tappingASongOffersThreeChoicesAndAddsItToNowPlaying() {
        Device.tap(list, 1);
        // The first tap opens Rock; the second taps night, its row 1 in title order.
        Device.tap(list, 1);
        assertEquals(List.of("Add to now playing", "Play now (replace now playing)", "Add to a playlist"), dialogRows());

        Device.choose(0);

        assertEquals("Added to now playing.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("night.mp3"), playlistNames());
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        assertEquals("night.mp3", playing());
    }

    @Test
    public void okOnCheckedSongsReplacesNowPlayingAndPlaysThem() {
        // Row 0 is Jazz; its one song, walk.mp3, is added to now playing and plays, which moves
        // the pager to page 2.
        Device.tap(list, 0);
        Device.tap(list, 0);
        Device.choose(0);
        assertEquals("walk.mp3", playing());
        // The explorer is still inside Jazz, so the header tap returns to the folder list before
        // Rock is opened.
        Device.tap(main.findViewById(R.id.btn_view_explorer));
        Device.tap(main.findViewById(R.id.explorer_click_layout));
        Device.tap(list, 1);
        Device.tap(main.findViewById(R.id.explorer_select_btn));
        check(1);
        Device.tap(main.findViewById(R.id.explorer_check_ok));

        // Option 1 with night checked replaces the queue, dropping walk.mp3.
        Device.choose(1);

        assertEquals(List.of("night.mp3"), playlistNames());
        assertEquals(2, PlayerApplication.pager.getCurrentItem());
        assertEquals("night.mp3", playing());
    }

    @Test
    public void okOnAllFoldersAddsTheirSongsToNowPlaying() {
        Device.tap(main.findViewById(R.id.explorer_select_btn));
        // Row 0 is checked before all-check; each song still appears once, folders in name order
        // and songs in title order within Rock.
        check(0);
        Device.tap(main.findViewById(R.id.explorer_all_check));
        Device.tap(main.findViewById(R.id.explorer_check_ok));

        Device.choose(0);

        assertEquals(List.of("walk.mp3", "morning.mp3", "night.mp3"), playlistNames());
        assertEquals(View.GONE, main.findViewById(R.id.explorer_view_check).getVisibility());
    }

    @Test
    public void okOnACheckedFolderPutsItsSongsAsideForASavedPlaylist() {
        Device.tap(main.findViewById(R.id.explorer_select_btn));
        check(1);
        Device.tap(main.findViewById(R.id.explorer_check_ok));

        Device.choose(2);

        assertEquals(1, PlayerApplication.pager.getCurrentItem());
        assertTrue(PlaybackFragment.addingToPlaylist);
        List<String> pending = new ArrayList<>();
        for (Object song : PlaybackFragment.pendingSongs) {
            pending.add(((MediaItem) song).getFileName());
        }
        assertEquals(List.of("morning.mp3", "night.mp3"), pending);
        assertEquals(List.of(), playlistNames());
    }

    @Test
    public void checkModeChecksOneOrAllAndCancels() {
        Device.tap(main.findViewById(R.id.explorer_select_btn));
        assertEquals(View.VISIBLE, main.findViewById(R.id.explorer_view_check).getVisibility());
        // Check mode swaps the select layout for the check bar.
        assertEquals(View.GONE, main.findViewById(R.id.explorer_select_layout).getVisibility());
        check(0);
        assertEquals(List.of(true, false), boxes());

        // All-check toggles: the first tap checks every row, the second clears every box and the
        // adapter's selection.
        Device.tap(main.findViewById(R.id.explorer_all_check));
        assertEquals(List.of(true, true), boxes());
        Device.tap(main.findViewById(R.id.explorer_all_check));
        assertEquals(List.of(false, false), boxes());
        assertEquals(0, MusicExplorerFragment.getInstance().adapter.getSelectedItems().size());

        check(1);
        // Cancel also empties the selection, not just the boxes.
        Device.tap(main.findViewById(R.id.explorer_check_cancel));
        assertEquals(View.GONE, main.findViewById(R.id.explorer_view_check).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.explorer_select_layout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.checkbox_row_music_db).getVisibility());
        assertEquals(0, MusicExplorerFragment.getInstance().adapter.getSelectedItems().size());
    }

    /** OK with nothing checked, in the folder list and in a folder: the message, and nothing more. */
    @Test
    public void okWithNothingCheckedSaysSoAndAddsNothing() {
        Device.tap(main.findViewById(R.id.explorer_select_btn));
        Device.tap(main.findViewById(R.id.explorer_check_ok));
        // Option 2 with nothing checked keeps the pager on page 3 rather than moving to page 1.
        Device.choose(2);
        assertTrue(ShadowToast.showedToast("Nothing is checked."));
        assertEquals(3, PlayerApplication.pager.getCurrentItem());

        // Clears recorded toasts so the second check sees only the toast shown inside the folder.
        ShadowToast.reset();
        Device.tap(list, 1);
        Device.tap(main.findViewById(R.id.explorer_select_btn));
        Device.tap(main.findViewById(R.id.explorer_check_ok));
        Device.choose(0);
        assertEquals("Nothing is checked.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), playlistNames());
    }

    /** A folder holds the songs of its path only; the folder list keeps name order under "Artist (A to Z)" (Rock's Alice before Jazz's Carol). */
    @Test
    public void foldersGroupSongsByPathAndKeepNameOrder() {
        Device.tap(list, 1);
        Device.tap(main.findViewById(R.id.music_explorer_spinner_btn));
        // Artist A to Z inside Rock puts Alice's morning before Bob's night.
        Device.choose(1);
        assertEquals(List.of("morning", "night"), names());
        Device.tap(main.findViewById(R.id.explorer_click_layout));

        // Back at the folder list, the saved artist order does not reorder folders: Jazz still
        // comes before Rock.
        assertEquals(List.of("Jazz", "Rock"), names());
        Device.tap(list, 0);
        // Jazz holds only walk.mp3; Rock's songs stay out of it.
        assertEquals(List.of("walk | Carol"), rows());
        assertEquals("Count : 1", text(R.id.explorer_count_view));
    }
}
