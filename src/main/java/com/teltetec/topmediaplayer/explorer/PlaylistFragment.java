/*
 * Shows the stored playlists, each held as a database table, and the songs of one open list, and
 * moves them into the shared play queue. Setup in onActivityCreated finds the views on the
 * activity, restores the sort and search choices from shared preferences and loads the list names.
 * The listener objects each get this fragment and call back into its package-private methods. Two
 * lists are kept: allItems holds every entry of the current view and playlistItems the entries the
 * adapter shows after the search filter. The add and play actions change
 * PlayerApplication.playlist, hand the songs they queued to SaveListTask, then stop or restart
 * playback, while deletes and inserts on DbManager.database run inside transactions.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.adapter.MusicListAdapter2;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.LabelCount;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.model.TitleHolder;
import com.teltetec.topmediaplayer.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The listener fields and the listeners made in initViews receive this fragment and reach its
 * package-private fields and methods, so renaming or hiding those affects them.
 */
public class PlaylistFragment extends PlaybackFragment {
    private LinearLayout admobContainer;
    /**
     * Static, so one banner outlives each fragment view; it is built with the activity it first
     * ran in.
     */
    static AdView adView;
    /**
     * Shared by all instances and set back to 0 each time loadAdView runs.
     */
    private static int adCount = 0;
    AdRequest adRequest;
    /**
     * Made lazily by getInstance and not cleared in this class, so every getInstance call returns
     * the same fragment.
     */
    private static PlaylistFragment instance;

    TextView loadingView;
    LinearLayout searchSpinnerLayout;
    TextView searchSpinnerText;
    Button searchSpinnerBtn;
    String[] searchOptions;
    LinearLayout sortSpinnerLayout;
    TextView sortSpinnerText;
    Button sortSpinnerBtn;
    String[] sortOptions;
    private EditText searchEdit;
    /**
     * The list the adapter displays: playlist entries in names mode, or the songs of the open list
     * that pass the search filter.
     */
    ArrayList playlistItems;
    /**
     * Unfiltered companion of playlistItems; whole-playlist queue actions read this one, so the
     * search text does not drop songs there.
     */
    ArrayList allItems;
    private Button selectBtn;
    private Button allCheckBtn;
    private Button checkOkBtn;
    private Button checkCancelBtn;
    LinearLayout selectLayout;
    LinearLayout checkLayout;
    ListView playlistListView;
    MusicListAdapter2 playlistAdapter;
    TextView addView;
    TextView countView;
    /**
     * Row that showPlaylistNames scrolls back to through setSelection.
     */
    int scrollPosition = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set by loadPlaylist to the name of the table it last read.
     */
    String currentPlaylist;
    private LinearLayout clickLayout;
    PlaylistSearchTask searchTask;

    String searchQuery;
    private InputMethodManager inputMethodManager;
    /**
     * Index into searchOptions, restored from the preference playlist_search_position and used to
     * pick the field searched.
     */
    int searchPosition = 0;
    private boolean pending = false;
    /**
     * Index into playlistItems of the row the single-song actions work on; it must lie inside the
     * shown list when they run, since they read playlistItems.get with it.
     */
    int selectedPosition;

    boolean searchActive = false;
    /**
     * Set true by the play actions, which replace the queue, and false by queueCheckedPlaylists
     * and addSelectedItem before their save task starts.
     */
    boolean clearBeforeAdd = false;

    AdListener adListener = new PlayListAdListener(this);

    /**
     * The same touch listener is set on the sort text, button and layout, so pressing any part of
     * the spinner is handled alike; the click listeners are shared the same way.
     */
    View.OnTouchListener sortSpinnerTouchListener = new PlaylistSortPressTouchListener(this);

    View.OnTouchListener searchSpinnerTouchListener = new PlaylistSearchPressTouchListener(this);

    View.OnClickListener sortSpinnerClickListener = new PlaylistSortSpinnerClickListener(this);

    View.OnClickListener searchSpinnerClickListener = new PlaylistSearchSpinnerClickListener(this);


    /**
     * Sets the static currentPage to 1 on every call, whether the instance was just made or
     * reused.
     */
    public static PlaylistFragment getInstance() {
        if (instance == null) {
            instance = new PlaylistFragment();
        }
        currentPage = 1;
        return instance;
    }

    /**
     * The AdView is static. It is built and asked to load once per activity (onDestroy lets it
     * go), and later calls just attach the same view to the current container. A view can have
     * only one parent, so the view must be detached from any earlier container before this runs.
     */
    private void loadAdView() {
        // Cleared on every attach, for a new banner and a reused one alike.
        adCount = 0;
        if (adView == null) {
            adView = new AdView(getActivity());
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.BANNER);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(adListener);
        }
        admobContainer.addView(adView);
    }

    /**
     * Gives each of the three check-mode buttons a third of the display width: 1080 pixels gives
     * 360 each, and 1081 also gives 360 since integer division drops the remainder.
     */
    private void setButtonWidths() {
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        allCheckBtn.setWidth(width / 3);
        checkOkBtn.setWidth(width / 3);
        checkCancelBtn.setWidth(width / 3);
    }

    /**
     * Looks views up on the activity rather than on the fragment's own view, so it only works once
     * the fragment layout is attached, which is why onActivityCreated calls it. It wires the
     * listeners, restores the saved choices and builds the adapter over the still-empty
     * playlistItems.
     */
    private void initViews() {
        loadingView = (TextView) getActivity().findViewById(R.id.layout_play_list_loading);

        playlistItems = new ArrayList();
        allItems = new ArrayList();

        prefs = getActivity().getSharedPreferences(PlayerApplication.prefName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        addView = (TextView) getActivity().findViewById(R.id.playlist_add_view);

        clickLayout = (LinearLayout) getActivity().findViewById(R.id.playlist_click_layout);
        clickLayout.setOnClickListener(new PlaylistCreateOrBackClickListener(this));

        countView = (TextView) getActivity().findViewById(R.id.playlist_count_view);

        selectLayout = (LinearLayout) getActivity().findViewById(R.id.playlist_select_layout);
        // Starts in normal mode with the select bar shown and the check bar hidden, the same state
        // resetSelectionMode returns to.
        selectLayout.setVisibility(View.VISIBLE);
        checkLayout = (LinearLayout) getActivity().findViewById(R.id.playlist_view_check);
        checkLayout.setVisibility(View.GONE);
        selectBtn = (Button) getActivity().findViewById(R.id.playlist_select_btn);
        selectBtn.setOnClickListener(new PlaylistEnterCheckModeClickListener(this));
        allCheckBtn = (Button) getActivity().findViewById(R.id.playlist_all_check);
        allCheckBtn.setOnClickListener(new PlaylistSelectAllClickListener(this));

        checkOkBtn = (Button) getActivity().findViewById(R.id.playlist_check_ok);
        checkOkBtn.setOnClickListener(new PlaylistCheckOkClickListener(this));
        checkCancelBtn = (Button) getActivity().findViewById(R.id.playlist_check_cancel);
        checkCancelBtn.setOnClickListener(new PlaylistCheckCancelClickListener(this));

        playlistListView = (ListView) getActivity().findViewById(R.id.playlist_listview);
        playlistListView.setOnItemClickListener(new SongItemClickListener(this));

        sortSpinnerText = (TextView) getActivity().findViewById(R.id.music_playlist_spinner_text);
        sortSpinnerText.setOnTouchListener(sortSpinnerTouchListener);

        sortSpinnerBtn = (Button) getActivity().findViewById(R.id.music_playlist_spinner_btn);
        sortSpinnerBtn.setOnTouchListener(sortSpinnerTouchListener);

        sortSpinnerLayout = (LinearLayout) getActivity().findViewById(R.id.music_playlist_spinner);
        sortSpinnerLayout.setOnTouchListener(sortSpinnerTouchListener);

        searchSpinnerText = (TextView) getActivity().findViewById(R.id.music_playlist_search_spinner_text);
        searchSpinnerText.setOnTouchListener(searchSpinnerTouchListener);

        searchSpinnerBtn = (Button) getActivity().findViewById(R.id.music_playlist_search_spinner_btn);
        searchSpinnerBtn.setOnTouchListener(searchSpinnerTouchListener);

        searchSpinnerLayout = (LinearLayout) getActivity().findViewById(R.id.music_playlist_search_spinner);
        searchSpinnerLayout.setOnTouchListener(searchSpinnerTouchListener);

        sortSpinnerText.setOnClickListener(sortSpinnerClickListener);
        sortSpinnerBtn.setOnClickListener(sortSpinnerClickListener);
        sortSpinnerLayout.setOnClickListener(sortSpinnerClickListener);
        searchSpinnerText.setOnClickListener(searchSpinnerClickListener);
        searchSpinnerBtn.setOnClickListener(searchSpinnerClickListener);
        searchSpinnerLayout.setOnClickListener(searchSpinnerClickListener);

        sortOptions = getActivity().getResources().getStringArray(R.array.sort_list);
        searchOptions = getActivity().getResources().getStringArray(R.array.search_list);

        // The saved positions index the string arrays directly, so they must stay below each
        // array's length; with nothing saved, sort shows option 3 and search option 0.
        sortSpinnerText.setText(sortOptions[prefs.getInt("playlist_sort_position", 3)]);
        searchPosition =  prefs.getInt("playlist_search_position",0);
        searchSpinnerText.setText(searchOptions[searchPosition]);

        searchEdit = (EditText) getActivity().findViewById(R.id.music_playlist_search_edit);
        searchEdit.addTextChangedListener(new PlaylistSearchTextWatcher(this));

        // The adapter starts with the list object playlistItems holds now; later code assigns new
        // lists to playlistItems and passes them on through updateItems.
        playlistAdapter = new MusicListAdapter2(getActivity(), playlistItems, true);
        playlistListView.setAdapter(playlistAdapter);
        // Long presses on the OK button and on list rows open this fragment's context menu.
        registerForContextMenu(checkOkBtn);
        registerForContextMenu(playlistListView);
        // Run last, after all three buttons it resizes have been found.
        setButtonWidths();
    }

    /**
     * Loads the playlist names into both lists and shows them, hiding sort and search while names
     * are shown. A failure while reading is only printed; the adapter and count are still updated
     * with whatever playlistItems then holds.
     */
    private void refreshList() {
        if (isShowingPlaylistNames()) {
            sortSpinnerLayout.setVisibility(View.GONE);
            searchSpinnerLayout.setVisibility(View.GONE);
        } else {
            sortSpinnerLayout.setVisibility(View.VISIBLE);
            searchSpinnerLayout.setVisibility(View.VISIBLE);
        }

        try {
            playlistItems = PlayerApplication.dataHelper.getTables();
            // The clone is a new ArrayList with the same entries, so clearing or reordering one
            // list leaves the other as it was.
            allItems = (ArrayList) playlistItems.clone();

            moveRecentToTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playlistAdapter.updateItems(playlistItems, true);
        countView.setText("Count : " + playlistItems.size());
    }

    // Sorts the playlists and puts the recent list first, creating it when it is missing
    private void moveRecentToTop() {
        // Both lists are sorted by the saved sort choice, 3 when none is stored, and each
        // sortItems call here also refreshes the adapter.
        if (playlistItems.size() >= 1) {
            sortItems(playlistItems, prefs.getInt("playlist_sort_position", 3));
            sortItems(allItems, prefs.getInt("playlist_sort_position", 3));

            boolean recentExists = false;

            for (int i = 0; i < playlistItems.size(); i++) {
                if (((MediaItem) playlistItems.get(i)).getPath().equals(getActivity().getResources().getString(R.string.recent_list))) {
                    // Inserting at the front shifts the match one place right, so it is removed at
                    // i + 1: [A, R, B] with R at 1 becomes [R, A, R, B] and then [R, A, B].
                    playlistItems.add(0, (MediaItem) playlistItems.get(i));
                    playlistItems.remove(i + 1);
                    recentExists = true;
                }
            }

            for (int i = 0; i < allItems.size(); i++) {
                if (((MediaItem) allItems.get(i)).getPath().equals(getActivity().getResources().getString(R.string.recent_list))) {
                    allItems.add(0, (MediaItem) allItems.get(i));
                    allItems.remove(i + 1);
                    recentExists = true;
                }
            }

            // Neither list held the recent entry: its table is created from its name, the names
            // are read again, and the recent entry is moved to the front of both lists.
            if (!recentExists) {
                PlayerApplication.dataHelper.execSql(getActivity().getResources().getString(R.string.recent_list));
                playlistItems = PlayerApplication.dataHelper.getTables();
                allItems = (ArrayList) playlistItems.clone();
                for (int i = 0; i < playlistItems.size(); i++) {
                    if (((MediaItem) playlistItems.get(i)).getPath().equals(getActivity().getResources().getString(R.string.recent_list))) {
                        playlistItems.add(0, (MediaItem) playlistItems.get(i));
                        allItems.add(0, (MediaItem) allItems.get(i));
                        playlistItems.remove(i + 1);
                        allItems.remove(i + 1);
                    }
                }
            }
        } else {
            // With no tables at all the recent table is created first, so the following getTables
            // call can return it.
            PlayerApplication.dataHelper.execSql(getActivity().getResources().getString(R.string.recent_list));
            playlistItems = PlayerApplication.dataHelper.getTables();
            allItems = (ArrayList) playlistItems.clone();
        }
    }

    /**
     * Drops the table of each checked playlist and reloads the names. If the recent list was among
     * them, moveRecentToTop finds it missing and creates its table again.
     */
    final void deleteSelected() {
        // The drops and the reload share one transaction; if anything throws, the exception is
        // printed and endTransaction runs without setTransactionSuccessful, so the changes are not
        // committed.
        DbManager.database.beginTransaction();
        try {
            if (playlistAdapter.getSelectedItems().size() > 0) {
                for (int i = 0; i < playlistAdapter.getSelectedItems().size(); i++) {
                    PlayerApplication.dataHelper.dropTable(((MediaItem) playlistAdapter.getSelectedItems().get(i)).getPath());
                }
            }

            resetSelectionMode();

            playlistItems = PlayerApplication.dataHelper.getTables();
            allItems = (ArrayList) playlistItems.clone();

            moveRecentToTop();

            playlistAdapter.updateItems(playlistItems, true);
            playlistAdapter.notifyDataSetChanged();
            countView.setText("Count : " + playlistItems.size());
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_msg), Toast.LENGTH_SHORT).show();

            DbManager.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.database.endTransaction();
        }
    }

    /**
     * Offers search positions 0 and 1, the only ones filterAndAddItem reads; searchOptions must
     * hold at least two entries.
     */
    final void showSearchDialog() {
        ArrayList labelCountList = new ArrayList();
        LabelCount labelCount = new LabelCount(searchOptions[0], 0);
        labelCountList.add(labelCount);
        labelCount = new LabelCount(searchOptions[1], 1);
        labelCountList.add(labelCount);

        CheckListDialog searchDlg = new CheckListDialog(getActivity());
        searchDlg.showItems(labelCountList, new PlaylistSearchItemClickListener(this, searchDlg));
        searchDlg.show();
    }

    /**
     * Offers sort positions 0 to 3, the values PlaylistSongComparator later receives through
     * sortItems; sortOptions must hold at least four entries.
     */
    final void showSortDialog() {
        ArrayList labelCountList = new ArrayList();
        LabelCount labelCount = new LabelCount(sortOptions[0], 0);
        labelCountList.add(labelCount);
        labelCount = new LabelCount(sortOptions[1], 1);
        labelCountList.add(labelCount);
        labelCount = new LabelCount(sortOptions[2], 2);
        labelCountList.add(labelCount);
        labelCount = new LabelCount(sortOptions[3], 3);
        labelCountList.add(labelCount);

        CheckListDialog addDaialog = new CheckListDialog(getActivity());
        addDaialog.showItems(labelCountList, new PlaylistSortItemClickListener(this, addDaialog));
        addDaialog.show();
    }

    /**
     * clearBeforeAdd false keeps the recent list and adds to it. playCheckedPlaylists instead
     * clears the queue and sets clearBeforeAdd true.
     */
    final void queueCheckedPlaylists() {
        clearBeforeAdd = false;
        addCheckedPlaylistSongs();
        notifyAddedAndPlay();
    }

    /**
     * Empties the shared queue first, so addCheckedPlaylistSongs takes an empty snapshot and
     * queues every song of the checked playlists; then the selection is cleared and play starts
     * from the first song.
     */
    final void playCheckedPlaylists() {
        PlayerApplication.playlist.clear();
        clearBeforeAdd = true;
        addCheckedPlaylistSongs();
        playlistAdapter.clearSelection();
        playQueueFromStart();
    }

    /**
     * Reads each checked playlist's table and queues its songs whose path is not already queued.
     * The songs actually added are gathered in newItems and handed to one SaveListTask after the
     * loop, even when none were added.
     */
    private void addCheckedPlaylistSongs() {
        ArrayList<MediaItem> newItems = new ArrayList<MediaItem>();
        // Snapshot of the queue taken before any additions; the duplicate check below compares
        // against it alone.
        ArrayList<MediaItem> oldItems = (ArrayList) PlayerApplication.playlist.clone();
        boolean newItem = true;
        for (int i = 0; i < playlistAdapter.getSelectedItems().size(); i++) {
            // Each selected playlist clears and refills playlistItems and allItems with its own
            // songs, playlistItems filtered by the search text. All of them, allItems, are queued:
            // the text filters the list names here. Afterwards both hold only the last selected
            // list's songs.
            playlistItems.clear();
            allItems.clear();
            Cursor cursor = PlayerApplication.dataHelper.queryTable(((MediaItem)playlistAdapter.getSelectedItems().get(i)).getPath());
            while (cursor.moveToNext()) {
                // The data column holds an encoded path; it is URL-decoded and passed through
                // TitleHolder, and that result is what filterAndAddItem compares with song paths.
                String file = cursor.getString(cursor.getColumnIndex("data")),
                    title = new TitleHolder(URLDecoder.decode(file)).getTitle();
                filterAndAddItem(title);
            }
            cursor.close();

            // A match sets newItem false and stops the inner loop, while each miss sets it true.
            // With queue paths [a, b], song c misses both and is added; song b misses a, matches b
            // and is skipped. With an empty queue the inner loop never runs and newItem stays
            // true.
            for (int j = 0; j < allItems.size(); j++) {
                for (int k = 0; k < oldItems.size(); k++) {
                    if (oldItems.get(k).getPath().equals(((MediaItem) allItems.get(j)).getPath())) {
                        newItem = false;
                        break;
                    }
                    newItem = true;
                }
                if (newItem) {
                    PlayerApplication.playlist.add((MediaItem) allItems.get(j));
                    newItems.add((MediaItem) allItems.get(j));
                }
            }
        }
        new SaveListTask(this).execute(newItems);
    }

    /**
     * Replaces the queue with the song at selectedPosition, saves it through SaveListTask with
     * clearBeforeAdd set, clears the selection and starts play from the first song.
     */
    final void playSelectedItem() {
        PlayerApplication.playlist.clear();
        ArrayList itemsList = new ArrayList();
        if (PlayerApplication.playlist.size() >= 1) {
            for (int i = 0; i < PlayerApplication.playlist.size(); i++) {
                if (!PlayerApplication.playlist.get(i).getPath().equals(((MediaItem) playlistItems.get(selectedPosition)).getPath())) {
                    PlayerApplication.playlist.add((MediaItem) playlistItems.get(selectedPosition));
                    itemsList.add(playlistItems.get(selectedPosition));
                    break;
                }
            }
        }
        else {
            PlayerApplication.playlist.add((MediaItem) playlistItems.get(selectedPosition));
            itemsList.add(playlistItems.get(selectedPosition));
        }
        clearBeforeAdd = true;
        new SaveListTask(this).execute(itemsList);
        playlistAdapter.clearSelection();
        playQueueFromStart();
    }

    /**
     * Appends the song at selectedPosition unless its path is already queued, saves what was added
     * with clearBeforeAdd false, then stops or restarts playback. With an empty queue the check is
     * skipped and newItem stays true.
     */
    final void addSelectedItem() {
        ArrayList itemsList = new ArrayList();
        ArrayList<MediaItem> oldItems = (ArrayList) PlayerApplication.playlist.clone();
        boolean newItem = true;
        if (oldItems.size() >= 1) {
            for (int i = 0; i < oldItems.size(); i++) {
                if (oldItems.get(i).getPath().equals(((MediaItem) playlistItems.get(selectedPosition)).getPath())) {
                    newItem = false;
                    break;
                }
                newItem = true;
            }
        }
        if (newItem) {
            PlayerApplication.playlist.add((MediaItem) playlistItems.get(selectedPosition));
            itemsList.add(playlistItems.get(selectedPosition));
        }
        clearBeforeAdd = false;
        new SaveListTask(this).execute(itemsList);
        notifyAddedAndPlay();
    }

    /**
     * Appends each checked song whose path is not in the queue snapshot. newItem starts true only
     * for an empty queue, where the inner loop never runs; otherwise each song's check sets it
     * afresh, true on a miss and false on a match.
     */
    final void addCheckedItems() {
        ArrayList itemsList = new ArrayList();
        ArrayList<MediaItem> oldItems = (ArrayList) PlayerApplication.playlist.clone();
        boolean newItem = false;
        if (oldItems.size() < 1) {
            newItem = true;
        }
        for (int i = 0; i < playlistAdapter.getSelectedItems().size(); i++) {
            for (int j = 0; j < oldItems.size(); j++) {
                if (oldItems.get(j).getPath().equals(((MediaItem) playlistAdapter.getSelectedItems().get(i)).getPath())) {
                    newItem = false;
                    break;
                }
                newItem = true;
            }
            if (newItem) {
                PlayerApplication.playlist.add((MediaItem) playlistAdapter.getSelectedItems().get(i));
                itemsList.add(playlistAdapter.getSelectedItems().get(i));
            }
        }
        new SaveListTask(this).execute(itemsList);
        notifyAddedAndPlay();
    }

    /**
     * Clears the queue, then queues every checked song: the snapshot taken after the clear is
     * empty, so newItem is true and the inner loop never runs. Play then starts from the first
     * song.
     */
    final void playCheckedItems() {
        PlayerApplication.playlist.clear();
        clearBeforeAdd = true;
        ArrayList itemsList = new ArrayList();
        ArrayList<MediaItem> oldItems = (ArrayList) PlayerApplication.playlist.clone();
        boolean newItem = false;
        if (oldItems.size() < 1) {
            newItem = true;
        }
        for (int i = 0; i < playlistAdapter.getSelectedItems().size(); i++) {
            for (int j = 0; j < oldItems.size(); j++) {
                if (oldItems.get(j).getPath().equals(((MediaItem) playlistAdapter.getSelectedItems().get(i)).getPath())) {
                    newItem = false;
                    break;
                }
                newItem = true;
            }
            if (newItem) {
                PlayerApplication.playlist.add((MediaItem) playlistAdapter.getSelectedItems().get(i));
                itemsList.add(playlistAdapter.getSelectedItems().get(i));
            }
        }
        new SaveListTask(this).execute(itemsList);
        playlistAdapter.clearSelection();
        playQueueFromStart();
    }

    /**
     * Builds the action dialog for a row. The numbers given to LabelCount are the action codes
     * ActionItemClickListener receives with the row position: 3 and 4 for the list actions, and 0,
     * 1 and 2 for the song actions. Any type other than 0 or 1 leaves the dialog empty.
     */
    void showAddMenu(int type, int position) {
        ArrayList labelCountList = new ArrayList();
        LabelCount labelCount = null;
        if (type == 0) {
            if (isShowingPlaylistNames()) {
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.list_add), 3);
                labelCountList.add(labelCount);
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.list_clear_add), 4);
                labelCountList.add(labelCount);
            } else {
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.mp3_add), 0);
                labelCountList.add(labelCount);
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.mp3_clear_add), 1);
                labelCountList.add(labelCount);

                labelCount = new LabelCount(getActivity().getResources().getString(R.string.mp3_list_remove), 2);
                labelCountList.add(labelCount);
            }
        } else if (type == 1) {
            // Type 1 offers the list actions only when songs wait in pendingSongs, names are shown
            // and check mode is off; in any other case it offers the song actions.
            if (pendingSongs.size() > 0 && isShowingPlaylistNames() && checkLayout.getVisibility() == View.GONE) {
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.list_add), 3);
                labelCountList.add(labelCount);
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.list_clear_add), 4);
                labelCountList.add(labelCount);
            } else {
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.mp3_add), 0);
                labelCountList.add(labelCount);
                labelCount = new LabelCount(getActivity().getResources().getString(R.string.mp3_clear_add), 1);
                labelCountList.add(labelCount);

                labelCount = new LabelCount(getActivity().getResources().getString(R.string.mp3_list_remove), 2);
                labelCountList.add(labelCount);
            }
        }

        CheckListDialog addDaialog = new CheckListDialog(getActivity());
        addDaialog.showItems(labelCountList, new ActionItemClickListener(this, addDaialog, position));
        addDaialog.show();
    }

    /**
     * Deletes the song at selectedPosition from table toList, leaves check mode and reloads that
     * list, which also makes it currentPlaylist. The path is read before the reload, which clears
     * playlistItems.
     */
    void removeSelectedFrom(String toList) {
        DbManager.database.beginTransaction();
        try {
            PlayerApplication.dataHelper.deleteData(toList, ((MediaItem) playlistItems.get(selectedPosition)).getPath());

            resetSelectionMode();

            loadPlaylist(toList);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_msg), Toast.LENGTH_SHORT).show();

            DbManager.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.database.endTransaction();
        }
    }

    /**
     * Always refreshes the adapter after sorting.
     */
    void sortItems(ArrayList itemsList, int position) {
        sortItems(itemsList, position, true);
    }

    /**
     * Sorts the given list in place with the comparator for the chosen position; refresh false
     * only skips notifyDataSetChanged.
     */
    void sortItems(ArrayList items, int position, boolean refresh) {
        Collections.sort(items, new PlaylistSongComparator(this, position));
        if (refresh) {
            playlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes song paths into the recent list. With clear true its table is dropped and created
     * again first, so afterwards it holds only these items; with clear false they join the
     * existing rows. Drop, create and inserts commit together or not at all.
     */
    void saveRecent(ArrayList items, boolean clear) {
        DbManager.database.beginTransaction();
        try {
            if (clear) {
                PlayerApplication.dataHelper.dropTable(getActivity().getResources().getString(R.string.recent_list));

                PlayerApplication.dataHelper.execSql(getActivity().getResources().getString(R.string.recent_list));
            }
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    PlayerApplication.dataHelper.insertEncoded(getActivity().getString(R.string.recent_list), ((MediaItem) items.get(i)).getPath());
                }
            }
            DbManager.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.database.endTransaction();
        }
    }

    /**
     * The replaced queue starts at its first song, even empty. Only a non-empty queue stops
     * playback, so play restarts from the first queued song.
     */
    private void playQueueFromStart() {
        resetSelectionMode();
        PlayerApplication.savedPosition = 0;
        if (PlayerApplication.playlist.size() > 0) {
            PlayerApplication.isLoading = true;
            PlayerApplication.isReady = true;
            stopPlayback();
        }
    }

    /**
     * Runs after songs were added and always ends check mode. A queue with songs gets stopPlayback
     * while the player is idle and restartPlayer while it plays; an empty queue gets neither.
     */
    private void notifyAddedAndPlay() {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.play_list_add_complete), Toast.LENGTH_SHORT).show();
        resetSelectionMode();
        if (PlayerApplication.playlist.size() > 0 && !PlayerApplication.mediaPlayer.isPlaying()) {
            stopPlayback();
        } else if (PlayerApplication.playlist.size() > 0 && PlayerApplication.mediaPlayer.isPlaying()) {
            restartPlayer();
        }
    }

    /**
     * Like removeSelectedFrom, but deletes every checked song from toList before a single reload.
     */
    void removeCheckedFrom(String toList) {
        DbManager.database.beginTransaction();
        try {
            if (playlistAdapter.getSelectedItems().size() > 0) {
                for (int i = 0; i < playlistAdapter.getSelectedItems().size(); i++) {
                    PlayerApplication.dataHelper.deleteData(toList, ((MediaItem) playlistAdapter.getSelectedItems().get(i)).getPath());
                }
            }

            resetSelectionMode();

            loadPlaylist(toList);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.delete_msg), Toast.LENGTH_SHORT).show();

            DbManager.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.database.endTransaction();
        }
    }

    /**
     * Inserts every pending song into the named playlist, empties pendingSongs, then reloads the
     * names with recent first. pendingSongs is cleared inside the try, before the transaction is
     * marked successful.
     */
    void addPendingToPlaylist(String name) {
        DbManager.database.beginTransaction();
        try {
            if (pendingSongs.size() > 0) {
                for (int i = 0; i < pendingSongs.size(); i++) {
                    PlayerApplication.dataHelper.insertEncoded(name, ((MediaItem) pendingSongs.get(i)).getPath());
                }
            }

            pendingSongs.clear();

            playlistItems = PlayerApplication.dataHelper.getTables();
            allItems = (ArrayList) playlistItems.clone();

            moveRecentToTop();

            playlistAdapter.updateItems(playlistItems, true);
            playlistAdapter.notifyDataSetChanged();
            countView.setText("Count : " + playlistItems.size());
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.play_list_add), Toast.LENGTH_SHORT).show();

            DbManager.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbManager.database.endTransaction();
        }
    }

    /**
     * Opens one playlist: each row of the table becomes a song through filterAndAddItem, and the
     * filtered songs are shown. Rows whose value matches no song in songList end up in neither
     * list.
     */
    void loadPlaylist(String list) {
        currentPlaylist = list;
        playlistItems.clear();
        allItems.clear();
        Cursor cursor = PlayerApplication.dataHelper.queryTable(list);
        Logger.log("count", "cursor count : " + cursor.getCount());
        while (cursor.moveToNext()) {
            String file = cursor.getString(cursor.getColumnIndex("data")), title = new TitleHolder(URLDecoder.decode(file)).getTitle();
            filterAndAddItem(title);

        }
        cursor.close();
        // The adapter is null until initViews runs, and only then are the count and list updated
        // here.
        if (playlistAdapter != null) {
            countView.setText("Count : " + playlistItems.size());
            playlistAdapter.updateItems(playlistItems, false);
            playlistAdapter.notifyDataSetChanged();
        }
        if (isShowingPlaylistNames()) {
            sortSpinnerLayout.setVisibility(View.GONE);
            searchSpinnerLayout.setVisibility(View.GONE);
        } else {
            sortSpinnerLayout.setVisibility(View.VISIBLE);
            searchSpinnerLayout.setVisibility(View.VISIBLE);
        }
    }

    // Adds the matching song to the full list, and to the shown list when it matches the search text
    private void filterAndAddItem(String album) {
        // Every song in songList is compared, so two songs sharing a path are both added.
        for (int i = 0; i < PlayerApplication.songList.size(); i++) {
            if (album.equals(PlayerApplication.songList.get(i).getPath())) {
                allItems.add(PlayerApplication.songList.get(i));

                // Both sides are lower-cased, so matching ignores case, and empty search text is
                // contained in every string and lets all songs through. Text "HIT" against file
                // "Hits.mp3" compares "hits" with "hit" and matches.
                String q = searchEdit.getText().toString().toLowerCase();

                String item = null;
                // Only positions 0 (file name) and 1 (artist) are handled. Any other
                // searchPosition leaves item null, so it must stay 0 or 1.
                switch (searchPosition) {
                    case 0:
                        // Only a closing ".mp3" is taken off: "Hits.mp3" becomes "Hits", and
                        // "Xmp3 Hits" stays as it is.
                        item = PlayerApplication.songList.get(i).getFileName().replaceAll("\\.mp3$", "");
                        break;
                    case 1:
                        item = PlayerApplication.songList.get(i).getArtist();
                        break;
                }
                if (item.toLowerCase().contains(q)) {
                    playlistItems.add(PlayerApplication.songList.get(i));
                }
            }
        }
    }

    /**
     * In names mode it reloads the list names with recent first; in song mode it opens the recent
     * list, whichever list was open before.
     */
    public void refresh() {

        if (isShowingPlaylistNames()) {
            // The names come back as new items, which a selection of the old ones would no longer
            // match: check mode ends with them.
            resetSelectionMode();
            playlistItems = PlayerApplication.dataHelper.getTables();
            moveRecentToTop();
            playlistAdapter.updateItems(playlistItems, true);
            playlistAdapter.notifyDataSetChanged();
            countView.setText("Count : " + playlistItems.size());
        } else {

            loadPlaylist(getActivity().getResources().getString(R.string.recent_list));
        }
    }

    /**
     * Looks up the banner container on the activity and does nothing when there is none. The
     * container is emptied before loadAdView adds the banner, so it never holds two children.
     */
    public void reloadAdContainer() {
        admobContainer = (LinearLayout) getActivity().findViewById(R.id.layout_playlist_list_admob);
        if (admobContainer != null) {
            if (admobContainer.getChildCount() > 0) {
                admobContainer.removeAllViews();
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loadAdView();
        }
    }

    /**
     * Check mode is on exactly while the check bar is visible.
     */
    public boolean isCheckVisible() {
        return checkLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Applies the current color theme's drawables to the search, sort and button views; any
     * exception, such as one from a view not yet found, is swallowed.
     */
    public void updateBackgrounds() {
        try {
            sortSpinnerLayout.setBackgroundDrawable(PlayerApplication.backColor.getBtnAltDrawable(getActivity()));
            searchEdit.setBackgroundDrawable(PlayerApplication.backColor.getViewDrawable(getActivity()));
            searchSpinnerLayout.setBackgroundDrawable(PlayerApplication.backColor.getBtnAltDrawable(getActivity()));

            selectBtn.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
            allCheckBtn.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
            checkOkBtn.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
            checkCancelBtn.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
            int sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {

        }
    }

    /**
     * Switches the adapter to names, cancels a search task still held and starts a new one with
     * the current search text, then scrolls back to scrollPosition. Only the newest task is kept
     * in searchTask.
     */
    public void showPlaylistNames() {
        playlistAdapter.setUseTitle(true);
        addView.setText(getActivity().getResources().getString(R.string.create_list));

        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new PlaylistSearchTask(this);

        searchActive = true;
        searchQuery = searchEdit.getText().toString();
        searchTask.execute(new String[] { searchQuery });
        playlistListView.setSelection(scrollPosition);

        if (isShowingPlaylistNames()) {
            sortSpinnerLayout.setVisibility(View.GONE);
            searchSpinnerLayout.setVisibility(View.GONE);
        } else {
            searchSpinnerLayout.setVisibility(View.VISIBLE);
            sortSpinnerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while the adapter shows the playlist names, the state showPlaylistNames sets.
     */
    public boolean isShowingPlaylistNames() {
        return playlistAdapter.getUseTitle();
    }

    /**
     * Leaves check mode: clears the adapter's selections and check states and swaps the check bar
     * for the select bar. The null checks let it run before initViews and from onDestroyView.
     */
    public void resetSelectionMode() {
        if (playlistAdapter != null) {
            playlistAdapter.selectAll(false);
            playlistAdapter.setAllCheckStates(false);
            playlistAdapter.setSelectionMode(false);
            playlistAdapter.notifyDataSetChanged();
        }
        if (checkLayout != null) {
            checkLayout.setVisibility(View.GONE);
        }
        if (selectLayout != null) {
            selectLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // With a null root, layout parameters from a parent container are not applied to the
        // inflated view.
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initViews needs the activity's views, refreshList needs the adapter and
        // preferences initViews sets, and updateBackgrounds needs the views it found.
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        refreshList();
        updateBackgrounds();
    }

    @Override
    public void onDestroyView() {
        // Takes the static banner out of this view's container, so it has no parent when a later
        // container reuses it.
        if(admobContainer != null) {
            admobContainer.removeAllViews();
        }
        resetSelectionMode();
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
