/*
 * Shows the app-wide song list as a sortable, searchable list with a single-tap mode and a
 * multi-check mode, and sends the chosen songs to PlayerApplication.playlist, to the inherited
 * pendingSongs list or to the recent-list table. onActivityCreated runs initViews, then loadSongs,
 * then applyBackgrounds; loadSongs needs the adapter and count view that initViews builds. The
 * play and append actions read selectedIndex or the adapter's checked items, update the global
 * playlist, set clearBeforeAdd, start MusicDbRecentSaveTask and leave check mode. Shared state
 * sits in static fields: the singleton, the banner AdView and adLoadState, plus currentPage,
 * addingToPlaylist and pendingSongs inherited from the base class.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.teltetec.topmediaplayer.adapter.PlaylistAdapter;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.LabelCount;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class MusicDbFragment extends PlaybackFragment {

	boolean searchActive = false;
	/**
	 * Row position in songList that the single-song actions read; it must still index into
	 * songList when they run.
	 */
	int selectedIndex;
	/**
	 * Raw list of MediaItem filled by loadSongs; sortList sorts it in place and then tells the
	 * adapter to redraw.
	 */
	ArrayList songList;
	PlaylistAdapter songAdapter;
	TextView loadingView;
	String searchQuery;
	String[] sortLabels;
	String[] searchLabels;
	TextView sortSpinnerText, searchSpinnerText,  countView;
	Button sortSpinnerButton, searchSpinnerButton;
	MusicDbSearchTask searchTask;
	LinearLayout sortSpinner, searchSpinner, checkLayout, selectLayout;
	ListView songListView;
	/**
	 * Index into searchLabels, restored from the db_search_position preference.
	 */
	int searchPosition = 0;
	private Button allCheckButton, checkOkButton, checkCancelButton, selectButton;
	/**
	 * True for the play actions, false for the append actions; each sets it right before starting
	 * its MusicDbRecentSaveTask.
	 */
	boolean clearBeforeAdd = false;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private static MusicDbFragment instance = null;

	/**
	 * Returns the shared instance and creates it on the first call. Every call also resets
	 * currentPage to 0 and, unless addingToPlaylist, empties pendingSongs.
	 */
	public static MusicDbFragment getInstance() {
		if (instance == null) {
			instance = new MusicDbFragment();
		}
		currentPage = 0;

		if (!addingToPlaylist) {
			pendingSongs.clear();
		}
		return instance;
	}

	private LinearLayout adContainer;
	static AdView adView;
	private static int adLoadState = 0;
	AdListener adListener = new MusicDbAdListener(this);
	AdRequest adRequest;

	/**
	 * The AdView is static, so it is built and loaded once per activity (onDestroy lets it go).
	 * Later calls only attach it to the current container. adLoadState is reset on every call.
	 */
	private void setupAdView() {
		adLoadState = 0;
		if (adView == null) {
			adView = new AdView(getActivity());
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adView.setAdSize(AdSize.BANNER);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(adListener);
		}
		// adContainer must be non-null here, and the AdView must have no parent. refreshAdView and
		// onDestroyView() empty the container first, because a view with a parent cannot be added again.
		adContainer.addView(adView);
	}

	/**
	 * Held as fields so one listener instance serves all three views of each spinner: its text,
	 * its button and its layout.
	 */
	View.OnClickListener spinnerClickListener = new MusicDbSortSpinnerClickListener(this);
	View.OnClickListener searchSpinnerClickListener = new MusicDbSearchSpinnerClickListener(this);
	View.OnTouchListener spinnerTouchListener = new MusicDbSortPressTouchListener(this);
	View.OnTouchListener searchSpinnerTouchListener = new MusicDbSearchPressTouchListener(this);

    private void initViews() {
	    Logger.log("check_test", "init()");
		// A fresh list on each call keeps a second onActivityCreated from doubling the songs,
		// because loadSongs only appends.
		songList = new ArrayList<MediaItem>();
		prefs = getActivity().getSharedPreferences(PlayerApplication.prefName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		//	music db loading
		loadingView = (TextView) getActivity().findViewById(R.id.layout_db_list_loading);

		//	music db count view
		countView = (TextView) getActivity().findViewById(R.id.music_db_count_view);

		//	music db normal mode layout
		selectLayout = (LinearLayout) getActivity().findViewById(R.id.music_db_select_layout);
		// Start in normal mode, so isCheckModeShown() returns false until the check bar is shown.
		selectLayout.setVisibility(View.VISIBLE);

		//	music db checked mode layout
		checkLayout = (LinearLayout) getActivity().findViewById(R.id.music_db_view_check);
		checkLayout.setVisibility(View.GONE);

		selectButton = (Button) getActivity().findViewById(R.id.music_db_select_btn);
		selectButton.setOnClickListener(new ChoiceModeClickListener(this));

		//	checked mode select all button
		allCheckButton = (Button) getActivity().findViewById(R.id.music_db_all_check);
		allCheckButton.setOnClickListener(new SelectAllListener(this));

		//	checked mode ok button
		checkOkButton = (Button) getActivity().findViewById(R.id.music_db_check_ok);
		checkOkButton.setOnClickListener(new MusicDbCheckOkClickListener(this));

		//	checked mode cancel button
		checkCancelButton = (Button) getActivity().findViewById(R.id.music_db_check_cancel);
		checkCancelButton.setOnClickListener(new MusicDbCheckCancelClickListener(this));

		//	music db listview
		songListView = (ListView) getActivity().findViewById(R.id.music_db_listview);
		songListView.setOnItemClickListener(new ListItemClickListener(this));

		//	music db sort spinner
		sortSpinnerText = (TextView) getActivity().findViewById(R.id.music_db_spinner_text);
		sortSpinnerText.setOnTouchListener(spinnerTouchListener);
		sortSpinnerButton = (Button) getActivity().findViewById(R.id.music_db_spinner_btn);
		sortSpinnerButton.setOnTouchListener(spinnerTouchListener);
		sortSpinner = (LinearLayout) getActivity().findViewById(R.id.music_db_spinner);
		sortSpinner.setOnTouchListener(spinnerTouchListener);

		//	music db search spinner
		searchSpinnerText = (TextView) getActivity().findViewById(R.id.music_db_search_spinner_text);
		searchSpinnerText.setOnTouchListener(searchSpinnerTouchListener);
		searchSpinnerButton = (Button) getActivity().findViewById(R.id.music_db_search_spinner_btn);
		searchSpinnerButton.setOnTouchListener(searchSpinnerTouchListener);
		searchSpinner = (LinearLayout) getActivity().findViewById(R.id.music_db_search_spinner);
		searchSpinner.setOnTouchListener(searchSpinnerTouchListener);

		sortSpinnerText.setOnClickListener(spinnerClickListener);
		sortSpinnerButton.setOnClickListener(spinnerClickListener);
		sortSpinner.setOnClickListener(spinnerClickListener);

		searchSpinnerText.setOnClickListener(searchSpinnerClickListener);
		searchSpinnerButton.setOnClickListener(searchSpinnerClickListener);
		searchSpinner.setOnClickListener(searchSpinnerClickListener);

		sortLabels = getActivity().getResources().getStringArray(R.array.sort_list);
		searchLabels = getActivity().getResources().getStringArray(R.array.search_list);

		// With no saved value, index 3 is used, the last of the four options that showSortDialog
		// offers; loadSongs uses the same default when sorting.
		sortSpinnerText.setText(sortLabels[prefs.getInt("db_sort_position", 3)]);
		// With no saved value, the first search label is used.
		searchPosition = prefs.getInt("db_search_position", 0);
		searchSpinnerText.setText(searchLabels[searchPosition]);

		//	music db search edit
		searchEdit = (EditText) getActivity().findViewById(R.id.music_db_search_edit);
		searchEdit.addTextChangedListener(new MusicDbSearchTextWatcher(this));

		songAdapter = new PlaylistAdapter(getActivity(), songList);
		songListView.setAdapter(songAdapter);
		registerForContextMenu(checkOkButton);
		registerForContextMenu(songListView);
		setButtonWidths();
		// The inherited isPaused flag makes this call reattach the banner, then it is cleared so
		// the next call skips the refresh unless the flag is set again.
		if (isPaused) {
			refreshAdView();
			isPaused = false;
		}
	}

	private void loadSongs() {
		Logger.log("check_test", "setData()");
		// Each global entry is cast to MediaItem; a non-MediaItem entry would throw
		// ClassCastException here.
		for (int i = 0; i < PlayerApplication.songList.size(); i++) {
			songList.add((MediaItem) PlayerApplication.songList
					.get(i));
		}
		// Set before sorting, which is fine because sorting keeps the size; with 120 songs it
		// reads "Count : 120".
		countView.setText("Count : " + songList.size());
		songAdapter.setItems(songList);
		sortList(songList, prefs.getInt("db_sort_position", 3));
	}

	final void showSortDialog() {
		ArrayList<LabelCount> itemsList = new ArrayList<LabelCount>();
		// Each option's number equals its index in sortLabels, so the sort dialog can hand back
		// the same 0 to 3 index that the spinner and preference use.
		itemsList.add(new LabelCount(sortLabels[0], 0));
		itemsList.add(new LabelCount(sortLabels[1], 1));
		itemsList.add(new LabelCount(sortLabels[2], 2));
		itemsList.add(new LabelCount(sortLabels[3], 3));
		CheckListDialog dialog = new CheckListDialog(getActivity());
		dialog.showItems(itemsList, new MusicDbSortItemClickListener(this, dialog));
		dialog.show();
	}

	final void showSearchDialog() {
		ArrayList<LabelCount> itemsList = new ArrayList<LabelCount>();
		// Two options numbered 0 and 1; searchLabels needs at least two entries or this throws.
		itemsList.add(new LabelCount(searchLabels[0], 0));
		itemsList.add(new LabelCount(searchLabels[1], 1));
		CheckListDialog dialog = new CheckListDialog(getActivity());
		dialog.showItems(itemsList, new SearchItemClickListener(this, dialog));
		dialog.show();
	}

	final void showAddDialog() {
		ArrayList<LabelCount> itemsList = new ArrayList<LabelCount>();
		// Three options numbered 0, 1 and 2, in the order of the mp3_add, mp3_clear_add and
		// mp3_list_add strings.
		itemsList.add(new LabelCount(getActivity().getResources().getString(R.string.mp3_add), 0));
		itemsList.add(new LabelCount(getActivity().getResources().getString(R.string.mp3_clear_add), 1));
		itemsList.add(new LabelCount(getActivity().getResources().getString(R.string.mp3_list_add), 2));
		CheckListDialog dialog = new CheckListDialog(getActivity());
		dialog.showItems(itemsList, new ListOptionClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Replaces the whole playlist with the tapped song. clearBeforeAdd is set before execute, so
	 * the flag is already in place when MusicDbRecentSaveTask runs.
	 */
	final void playSelectedSong() {
		PlayerApplication.playlist.clear();
		// The same MediaItem goes into the global playlist and into fileList; fileList only feeds
		// the save task.
		PlayerApplication.playlist.add((MediaItem) songList.get(selectedIndex));
		ArrayList<MediaItem> fileList = new ArrayList<MediaItem>();
		fileList.add((MediaItem) songList.get(selectedIndex));
		clearBeforeAdd = true;
		MusicDbRecentSaveTask sortTask = new MusicDbRecentSaveTask(this);
		sortTask.execute(fileList);
		playQueueFromStart();
	}

	final void appendSelectedSong() {
		ArrayList<MediaItem> fileList = new ArrayList<MediaItem>();
		// The duplicate check runs against a snapshot and matches songs by path. Example: playlist
		// [a.mp3, b.mp3], tapped b.mp3, so isNew ends false, nothing is added and the task runs
		// with an empty fileList.
		ArrayList<MediaItem> tfiles = (ArrayList<MediaItem>) PlayerApplication.playlist.clone();
		boolean isNew = false;
		if (tfiles.size() >= 1) {
			for (int i = 0; i < tfiles.size(); i++) {
				isNew = true;
				if (tfiles.get(i).getPath().equals(
						((MediaItem) songList.get(selectedIndex)).getPath())) {
					isNew = false;
					break;
				}
			}
			if (isNew == true) {
				PlayerApplication.playlist.add((MediaItem) songList.get(selectedIndex));
				fileList.add((MediaItem) songList.get(selectedIndex));
			}
		} else {
			// An empty playlist skips the check and takes the song directly.
			PlayerApplication.playlist.add((MediaItem) songList.get(selectedIndex));
			fileList.add((MediaItem) songList.get(selectedIndex));
		}
		// False makes the save task add to the recent list instead of replacing it.
		clearBeforeAdd = false;
		MusicDbRecentSaveTask sortTask = new MusicDbRecentSaveTask(this);
		sortTask.execute(fileList);
		// Runs whether or not a song was added, so the toast also shows for a duplicate.
		notifyPlaylistAdded();
	}

	/**
	 * Adds the tapped song to pendingSongs without any duplicate check.
	 */
	final void addSelectedToList() {
		pendingSongs.add((MediaItem) songList.get(selectedIndex));
		showPlaylistPage();
	}

	/**
	 * Replaces pendingSongs with the items currently checked in the adapter.
	 */
	final void addCheckedToList() {
		pendingSongs.clear();
		for (int i = 0; i < songAdapter.getSelectedItems().size(); i++) {
			pendingSongs.add((MediaItem) songAdapter.getSelectedItems().get(i));
		}
		showPlaylistPage();
	}

	final void appendNewToPlaylist() {
		ArrayList<MediaItem> fileList = new ArrayList<MediaItem>();
		ArrayList<MediaItem> tfiles = (ArrayList<MediaItem>) PlayerApplication.playlist.clone();
		boolean isNew = false;
		// Checked songs are compared only with the snapshot taken before the loop, not with songs
		// added during it. Example: playlist [a], checked [a, c], so only c is added and fileList
		// is [c].
		for (int j = 0; j < songAdapter.getSelectedItems().size(); j++) {
			isNew = true;
			for (int i = 0; i < tfiles.size(); i++) {
				if (tfiles.get(i).getPath().equals(((MediaItem) songAdapter.getSelectedItems().get(j)).getPath())) {
						isNew = false;
					break;
				}
			}
			if (isNew == true) {
				PlayerApplication.playlist.add((MediaItem) songAdapter.getSelectedItems().get(j));
				fileList.add((MediaItem) songAdapter.getSelectedItems().get(j));
			}
		}
		clearBeforeAdd = false;
		MusicDbRecentSaveTask sortTask = new MusicDbRecentSaveTask(this);
		sortTask.execute(fileList);
		notifyPlaylistAdded();
	}

	/**
	 * Replaces the playlist with the checked items, in adapter order. If nothing is checked, the
	 * playlist ends up empty and playQueueFromStart starts nothing.
	 */
	final void playCheckedSongs() {
		PlayerApplication.playlist.clear();
		ArrayList<MediaItem> fileList = new ArrayList<MediaItem>();
		for (int j = 0; j < songAdapter.getSelectedItems().size(); j++) {
			PlayerApplication.playlist.add((MediaItem) songAdapter.getSelectedItems().get(j));
			fileList.add((MediaItem) songAdapter.getSelectedItems().get(j));
		}
		clearBeforeAdd = true;
		MusicDbRecentSaveTask sortTask = new MusicDbRecentSaveTask(this);
		sortTask.execute(fileList);
		playQueueFromStart();
	}

	/**
	 * Leaves check mode first; with an empty playlist nothing else happens.
	 */
	private void playQueueFromStart() {
		exitCheckMode();
		if (PlayerApplication.playlist.size() > 0) {
			// The shared position and flags are set before stopPlayback so the queue starts again
			// at index 0.
			PlayerApplication.savedPosition = 0;
			PlayerApplication.isLoading = true;
			PlayerApplication.isReady = true;
			stopPlayback();
		}
	}

	/**
	 * The toast is shown every time. With a non-empty playlist, an idle player gets stopPlayback
	 * and a playing one gets restartPlayer; with an empty playlist neither runs.
	 */
	private void notifyPlaylistAdded() {
		Toast.makeText(getActivity(), getActivity().getResources()
				.getString(R.string.play_list_add_complete),
				Toast.LENGTH_SHORT).show();
		exitCheckMode();
		// The size test comes first, so mediaPlayer is only read when the playlist has songs.
		if (PlayerApplication.playlist.size() > 0 &&
				!PlayerApplication.mediaPlayer.isPlaying()) {
			stopPlayback();
		} else if (PlayerApplication.playlist.size() > 0 &&
				PlayerApplication.mediaPlayer.isPlaying()) {
			restartPlayer();
		}
	}

	private InputMethodManager imm;
	private EditText searchEdit;

	/**
	 * Integer division splits the screen width in three: 1080 gives 360 each, while 1000 gives 333
	 * each and leaves 1 pixel.
	 */
	private void setButtonWidths() {
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		allCheckButton.setWidth(width / 3);
		checkOkButton.setWidth(width / 3);
		checkCancelButton.setWidth(width / 3);
	}

	/**
	 * imm is set in onActivityCreated(), so this must not run before it.
	 */
	private void hideKeyboard() {
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * The parameter hides the field of the same name. Collections.sort is stable, so songs the
	 * comparator rates as equal keep their order.
	 */
	void sortList(ArrayList songList, int selectionIndex) {
		Collections.sort(songList, new TrackComparator(this, selectionIndex));
		songAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs as one transaction. On any exception the trace is printed and the success mark is
	 * skipped, so none of this call's changes are kept. With clear, the recent-list table is
	 * dropped and execSql runs with the same name before the inserts.
	 */
	void saveRecentList(ArrayList recentList, boolean clear) {
		DbManager.database.beginTransaction();
		try {
			if (clear) {
				PlayerApplication.dataHelper.dropTable(getActivity().getResources()
						.getString(R.string.recent_list));
				PlayerApplication.dataHelper.execSql(getActivity().getResources()
						.getString(R.string.recent_list));
			}
			// An empty list still commits, so with clear set the table is emptied and no rows are
			// added.
			if (recentList.size() > 0) {
				for (int i = 0; i < recentList.size(); i++) {
					PlayerApplication.dataHelper.insertEncoded(getResources()
							.getString(R.string.recent_list),
							((MediaItem) recentList.get(i)).getPath());
				}
			}
			DbManager.database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			DbManager.database.endTransaction();
		}
	}

	/**
	 * The container is looked up anew on each call; if the current layout lacks it, nothing
	 * happens, and onDestroyView checks adContainer for null.
	 */
	public void refreshAdView() {
		adContainer = (LinearLayout) getActivity().findViewById(R.id.layout_db_list_admob);
		if (adContainer != null) {
			if (adContainer.getChildCount() > 0) {
				adContainer.removeAllViews();
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			setupAdView();
		}
	}

	/**
	 * Needs initViews to have run first, because checkLayout is read with no null check.
	 */
	public boolean isCheckModeShown() {
		return checkLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Any exception ends the whole block, so the views after the failing call keep their old
	 * backgrounds.
	 */
	public void applyBackgrounds() {
		try {
			sortSpinner.setBackgroundDrawable(PlayerApplication.backColor.getBtnAltDrawable(getActivity()));
			searchEdit.setBackgroundDrawable(PlayerApplication.backColor.getViewDrawable(getActivity()));
			searchSpinner.setBackgroundDrawable(PlayerApplication.backColor.getBtnAltDrawable(getActivity()));
			selectButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
			allCheckButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
			checkOkButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
			checkCancelButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(getActivity()));
			int sdk = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * The null checks let this run before initViews, as it may from onDestroyView or the play
	 * actions.
	 */
	public void exitCheckMode() {
		if (songAdapter != null) {
			songAdapter.checkAll(false);
			songAdapter.setAllChecked(false);
			songAdapter.setCheckMode(false);
			songAdapter.notifyDataSetChanged();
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
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        return inflater.inflate(R.layout.fragment_music_db, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Views must exist before loadSongs fills the adapter and before applyBackgrounds styles
        // them.
        initViews();
        loadSongs();
        applyBackgrounds();
    }

    /**
     * Keyboard errors are ignored. Emptying the container detaches the static AdView so the next
     * refresh can add it again. Check mode is cleared before super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        try {
            hideKeyboard();
        } catch (Exception ignore) {
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        exitCheckMode();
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
