/*
 * A single shared fragment that lists music folders, then the songs of a chosen folder, filtered
 * by search text and sorted by a saved option. onActivityCreated looks up the views and wires
 * small listener classes that call back into this fragment's package-private fields and methods.
 * It then fills filteredList and searchResults from PlayerApplication.folderList. Tapping a row,
 * or confirming check mode, leads through dialogs to the methods here that copy songs into
 * PlayerApplication.playlist or into pendingSongs for the playlist page. The queue methods skip
 * paths already in the playlist and hand the songs they added to RecentSaveTask. One static banner
 * AdView is reattached to each new view's container and let go in onDestroy.
 */
package com.teltetec.topmediaplayer.explorer;

import android.app.Activity;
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
import android.widget.ImageView;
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
import com.teltetec.topmediaplayer.adapter.MusicListAdapter;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.LabelCount;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class MusicExplorerFragment extends PlaybackFragment {

	private static MusicExplorerFragment instance;

	/**
	 * Returns the shared instance, creating it on first use, and sets the static currentPage to 3
	 * on every call. This is the same page number ItemClickListener sets before it opens the add
	 * dialog.
	 */
	public static MusicExplorerFragment getInstance() {
		if (instance == null) {
			instance = new MusicExplorerFragment();
		}
		currentPage = 3;

		// The pending selection survives only while addingToPlaylist is set; otherwise each call starts
		// it empty.
		if (!addingToPlaylist) {
			pendingSongs.clear();
		}
		return instance;
	}

	ListView listView;
	TextView addView, countView, loadingView;
	Button sortButton, searchSpinnerButton;
	private Button selectButton, allCheckButton, checkOkButton,
			checkCancelButton;
	private LinearLayout adContainer, clickLayout;
	private ImageView addImage;
	static AdView adView;
	AdRequest adRequest;
	TextView sortSpinnerText, searchSpinnerText;

	MusicListAdapter adapter;
	/**
	 * filteredList holds the rows that tap positions and selectedIndex index into. searchResults
	 * holds the same folders, or all of the folder's songs before the search filter.
	 */
	ArrayList filteredList, searchResults;
	LinearLayout sortSpinnerLayout, searchSpinnerLayout, selectLayout,
			checkLayout;
	/**
	 * selectedIndex is the filteredList position of the song last tapped outside check mode, and
	 * the single-song actions read it. listPosition keeps the position of the folder last opened.
	 */
	int selectedIndex, listPosition = 0;
	/**
	 * Index into searchOptions: 0 matches on file name, 1 on artist. initViews restores it from
	 * preferences.
	 */
	int searchPosition = 0;

	private static int adCount = 0;

	/**
	 * searching, searchTask and searchKeyword are set together when showFolders starts a search
	 * task.
	 */
	boolean searching = false;
	ExplorerSearchTask searchTask;
	String searchKeyword;
	String[] sortOptions, searchOptions;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private InputMethodManager inputMethodManager;
	private EditText searchEdit;
	AdListener adListener = new ExplorerAdListener(this);

	/**
	 * True when the action replaced the playlist (the play methods) and false when it appended to
	 * it (queueCheckedFolders, addCurrentItemToQueue). It is set before RecentSaveTask is started
	 * with this fragment. addCheckedItemsToQueue leaves it as its caller set it.
	 */
	boolean clearBeforeAdd = false;

	private void initAdView() {

		// adView is static, so it is created and its first ad requested once per activity
		// (onDestroy lets it go). Later calls only attach it to the current container.
		adCount = 0;
		if (adView == null) {
			adView = new AdView(getActivity());
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
			// 에드몹 광고 생성
			adRequest = new AdRequest.Builder().build();
			// 광고 요청
			adView.loadAd(adRequest);

			// 광고 수신 리스너 설정
			adView.setAdListener(adListener);
		}
		// A view may have only one parent, so refreshAd and onDestroyView empty the containers
		// that hold the banner before it is added here.
		adContainer.addView(adView);
	}

	View.OnClickListener sortClickListener = new ExplorerSortSpinnerClickListener(this);

	/**
	 * Paints the two spinner layouts, the search field and the four selection buttons with
	 * drawables from the shared backColor theme. It uses the views initViews looks up, so it must
	 * run after initViews.
	 */
	public void updateBackgrounds() {
		try {
			sortSpinnerLayout.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnAltDrawable(getActivity()));
			searchEdit.setBackgroundDrawable(PlayerApplication.backColor
					.getViewDrawable(getActivity()));
			searchSpinnerLayout
					.setBackgroundDrawable(PlayerApplication.backColor
							.getBtnAltDrawable(getActivity()));
			selectButton.setBackgroundDrawable(PlayerApplication.backColor
					.getBtnDrawable(getActivity()));
			allCheckButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getBtnDrawable(getActivity()));
			checkOkButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getBtnDrawable(getActivity()));
			checkCancelButton
					.setBackgroundDrawable(PlayerApplication.backColor
							.getBtnDrawable(getActivity()));
			int sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
		}
	}

	/**
	 * Splits the screen width into integer thirds for the three check-mode buttons. For example, a
	 * 1080-pixel display gives 360 each, and a 1000-pixel one gives 333 each.
	 */
	private void setButtonWidths() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Activity.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		allCheckButton.setWidth(width / 3);
		checkOkButton.setWidth(width / 3);
		checkCancelButton.setWidth(width / 3);
	}

	/**
	 * Looks up every view in the activity's layout, attaches the helper listeners, restores the
	 * saved sort and search labels, and binds the adapter to PlayerApplication.folderList. Each
	 * run also replaces filteredList and searchResults with new empty lists.
	 */
	private void initViews() {

		loadingView = (TextView) getActivity().findViewById(
				R.id.layout_explorer_loading);
		filteredList = new ArrayList();
		searchResults = new ArrayList();
		prefs = getActivity().getSharedPreferences(PlayerApplication.prefName,
				getActivity().MODE_PRIVATE);
		prefsEditor = prefs.edit();
		addImage = (ImageView) getActivity().findViewById(
				R.id.explorer_add_image);
		addView = (TextView) getActivity().findViewById(R.id.explorer_add_view);

		clickLayout = (LinearLayout) getActivity().findViewById(
				R.id.explorer_click_layout);

		clickLayout.setOnClickListener(new ExplorerBackClickListener(this));
		countView = (TextView) getActivity().findViewById(
				R.id.explorer_count_view);
		selectLayout = (LinearLayout) getActivity().findViewById(
				R.id.explorer_select_layout);
		selectLayout.setVisibility(View.VISIBLE);

		checkLayout = (LinearLayout) getActivity().findViewById(
				R.id.explorer_view_check);
		checkLayout.setVisibility(View.GONE);

		selectButton = (Button) getActivity().findViewById(
				R.id.explorer_select_btn);

		selectButton.setOnClickListener(new EnterCheckModeClickListener(this));

		allCheckButton = (Button) getActivity().findViewById(
				R.id.explorer_all_check);
		allCheckButton.setOnClickListener(new ExplorerSelectAllClickListener(this));

		checkOkButton = (Button) getActivity().findViewById(
				R.id.explorer_check_ok);
		checkOkButton.setOnClickListener(new ExplorerCheckOkClickListener(this));

		checkCancelButton = (Button) getActivity().findViewById(
				R.id.explorer_check_cancel);
		checkCancelButton.setOnClickListener(new CheckCancelListener(this));

		listView = (ListView) getActivity().findViewById(
				R.id.explorer_listview);

		listView.setOnItemClickListener(new ItemClickListener(this));
		sortSpinnerText = (TextView) getActivity().findViewById(
				R.id.music_explorer_spinner_text);
		sortSpinnerText.setOnTouchListener(sortTouchListener);

		sortButton = (Button) getActivity().findViewById(
				R.id.music_explorer_spinner_btn);
		sortButton.setOnTouchListener(sortTouchListener);

		sortSpinnerLayout = (LinearLayout) getActivity().findViewById(
				R.id.music_explorer_spinner);
		sortSpinnerLayout.setOnTouchListener(sortTouchListener);

		searchSpinnerText = (TextView) getActivity().findViewById(
				R.id.music_explorer_search_spinner_text);
		searchSpinnerText.setOnTouchListener(searchTouchListener);

		searchSpinnerButton = (Button) getActivity().findViewById(
				R.id.music_explorer_search_spinner_btn);
		searchSpinnerButton.setOnTouchListener(searchTouchListener);

		searchSpinnerLayout = (LinearLayout) getActivity().findViewById(
				R.id.music_explorer_search_spinner);
		searchSpinnerLayout.setOnTouchListener(searchTouchListener);

		sortSpinnerText.setOnClickListener(sortClickListener);

		sortButton.setOnClickListener(sortClickListener);

		sortSpinnerLayout.setOnClickListener(sortClickListener);

		searchSpinnerText.setOnClickListener(searchClickListener);

		searchSpinnerButton.setOnClickListener(searchClickListener);

		searchSpinnerLayout.setOnClickListener(searchClickListener);

		sortOptions = getActivity().getResources().getStringArray(
				R.array.sort_list);

		searchOptions = getActivity().getResources().getStringArray(
				R.array.search_list);

		// With nothing saved, the sort position is 3, the last of the four options showSortDialog
		// offers, so the label shows sortOptions[3].
		int sortPosition = prefs.getInt("explorer_sort_position", 3);
		sortSpinnerText.setText(sortOptions[sortPosition]);

		searchPosition = prefs.getInt(
				"explorer_search_position", 0);
		searchSpinnerText.setText(searchOptions[searchPosition]);

		searchEdit = (EditText) getActivity().findViewById(
				R.id.music_explorer_search_edit);
		searchEdit.addTextChangedListener(new ExplorerSearchTextWatcher(this));

		adapter = new MusicListAdapter(getActivity(), PlayerApplication.folderList,
				true);
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		// Makes a long press on the OK button or on a list row open the fragment's context menu.
		registerForContextMenu(checkOkButton);
		registerForContextMenu(listView);
		setButtonWidths();

	}

	/**
	 * Appends every entry of PlayerApplication.folderList to both lists, shows the count, and
	 * sorts both lists by the saved position. The lists start empty only because initViews has
	 * just created them.
	 */
	private void loadFolders() {
		// While the folders are shown, the sort and search spinners are hidden.
		if (isShowingFolders()) {
			sortSpinnerLayout.setVisibility(View.GONE);
			searchSpinnerLayout.setVisibility(View.GONE);
		} else {
			sortSpinnerLayout.setVisibility(View.VISIBLE);
			searchSpinnerLayout.setVisibility(View.VISIBLE);
		}
		Logger.log("check_test", "setData()");

		for (int i = 0; i < PlayerApplication.folderList.size(); i++) {
			filteredList.add(PlayerApplication.folderList.get(i));
			searchResults.add(PlayerApplication.folderList.get(i));
		}
		countView.setText("Count : " + filteredList.size());

		int sortPosition = prefs.getInt("explorer_sort_position", 3);

		sortList(filteredList, sortPosition);

		sortList(searchResults, sortPosition);

	}

	/**
	 * Field initializers run at construction, before onActivityCreated calls initViews, so these listeners
	 * exist when they are attached.
	 */
	View.OnClickListener searchClickListener = new ExplorerSearchSpinnerClickListener(
			this);
	View.OnTouchListener sortTouchListener = new ExplorerSortPressTouchListener(this);
	View.OnTouchListener searchTouchListener = new ExplorerSearchPressTouchListener(this);

	/**
	 * Offers the two search fields. The number given with each label is its index in
	 * searchOptions, the same values 0 and 1 that loadFolderSongs switches on as searchPosition.
	 */
	final void showSearchDialog() {
		ArrayList labels = new ArrayList();

		labels.add(new LabelCount(searchOptions[0], 0));
		labels.add(new LabelCount(searchOptions[1], 1));

		CheckListDialog checkListDialog = new CheckListDialog(getActivity());
		checkListDialog.showItems(labels, new ExplorerSearchItemClickListener(this,
				checkListDialog));
		checkListDialog.show();
	}

	/**
	 * Offers the four sort options with indexes 0 to 3, the same range as the saved
	 * explorer_sort_position that sortList receives.
	 */
	final void showSortDialog() {
		ArrayList labels = new ArrayList();

		labels.add(new LabelCount(sortOptions[0], 0));
		labels.add(new LabelCount(sortOptions[1], 1));
		labels.add(new LabelCount(sortOptions[2], 2));
		labels.add(new LabelCount(sortOptions[3], 3));

		CheckListDialog checkListDialog = new CheckListDialog(getActivity());
		checkListDialog.showItems(labels, new ExplorerSortItemClickListener(this,
				checkListDialog));
		checkListDialog.show();
	}

	/**
	 * Offers three actions, indexed 0 to 2, for the song at selectedIndex. ActionClickListener
	 * receives the dialog along with this fragment.
	 */
	final void showAddDialog() {
		ArrayList labels = new ArrayList();

		labels.add(new LabelCount(getActivity().getResources().getString(
				R.string.mp3_add), 0));
		labels.add(new LabelCount(getActivity().getResources().getString(
				R.string.mp3_clear_add), 1));
		labels.add(new LabelCount(getActivity().getResources().getString(
				R.string.mp3_list_add), 2));

		CheckListDialog checkListDialog = new CheckListDialog(getActivity());
		checkListDialog.showItems(labels, new ActionClickListener(this,
				checkListDialog));
		checkListDialog.show();
	}

	/**
	 * Appends the songs of the checked folders without clearing the playlist, then shows the add
	 * toast and starts or restarts playback.
	 */
	final void queueCheckedFolders() {

		clearBeforeAdd = false;
		addCheckedFolderSongs();
		notifyAddedAndPlay();
	}

	/**
	 * Because the playlist is cleared first, the snapshot in addCheckedFolderSongs is empty, so
	 * every song of the checked folders is added before playback starts from the first.
	 */
	final void playCheckedFolders() {
		PlayerApplication.playlist.clear();
		clearBeforeAdd = true;
		addCheckedFolderSongs();
		playQueueFromStart();
	}

	/**
	 * Appends to pendingSongs every song whose folder path equals that of a checked entry, then
	 * opens the playlist page. If two checked entries share a folder path, that folder's songs are
	 * appended twice.
	 */
	final void collectMatchingSongs() {
		String folderPath;

		for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
			folderPath = ((MediaItem) adapter.getSelectedItems().get(i))
					.getFolderPath();

			for (int j = 0; j < PlayerApplication.songList.size(); j++) {
				if (folderPath.equals(((MediaItem) PlayerApplication.songList.get(j))
						.getFolderPath())) {
					pendingSongs.add(PlayerApplication.songList.get(j));
				}
			}
		}
		showPlaylistPage();
	}

	// Adds the matching songs that are not yet in the playlist and saves them as recent
	private void addCheckedFolderSongs() {
		ArrayList recentFiles = new ArrayList();
		String folderPath;
		ArrayList tempList;
		// tempList2 is a snapshot of the playlist taken before this call, so paths are checked
		// only against songs already queued. For example, with a.mp3 queued and a folder holding
		// a.mp3 and b.mp3, only b.mp3 is added and saved as recent.
		ArrayList tempList2 = (ArrayList) PlayerApplication.playlist.clone();
		boolean add = true;

		tempList = new ArrayList();

		for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
			folderPath = ((MediaItem) adapter.getSelectedItems().get(i))
					.getFolderPath();
			// Emptied for each checked folder, so that each pass holds only that folder's songs.
			tempList.clear();

			for (int j = 0; j < PlayerApplication.songList.size(); j++) {
				if (folderPath.equals(((MediaItem) PlayerApplication.songList.get(j))
						.getFolderPath())) {
					tempList.add((MediaItem) PlayerApplication.songList.get(j));
				}
			}

			for (int j = 0; j < tempList.size(); j++) {
				add = true;
				for (int k = 0; k < tempList2.size(); k++) {
					if (((MediaItem) tempList2.get(k)).getPath().equals(
							((MediaItem) tempList.get(j)).getPath())) {
						add = false;
						break;
					}
				}
				if (add) {
					PlayerApplication.playlist.add((MediaItem) tempList.get(j));

					recentFiles.add((MediaItem) tempList.get(j));
				}
			}

		}

		new RecentSaveTask(this).execute(recentFiles);
	}

	/**
	 * Replaces the playlist with the song at selectedIndex, saves that song as recent and plays
	 * from the start.
	 */
	final void playCurrentItem() {
		PlayerApplication.playlist.clear();
		ArrayList itemHolder = new ArrayList();

		if (PlayerApplication.playlist.size() >= 1) {
			for (int i = 0; i < PlayerApplication.playlist.size(); i++) {
				if (PlayerApplication.playlist.get(i).getPath().equals(
						((MediaItem) filteredList.get(selectedIndex)).getPath())) {
				} else {
					PlayerApplication.playlist.add((MediaItem) filteredList
							.get(selectedIndex));
					itemHolder.add((MediaItem) filteredList.get(selectedIndex));
					break;

				}
			}
		} else {
			PlayerApplication.playlist.add((MediaItem) filteredList.get(selectedIndex));
			itemHolder.add((MediaItem) filteredList.get(selectedIndex));
		}
		clearBeforeAdd = true;
		new RecentSaveTask(this).execute(itemHolder);
		playQueueFromStart();
	}

	/**
	 * Appends the song at selectedIndex unless a song with the same path is already queued. When
	 * it is skipped, nothing is saved as recent, but notifyAddedAndPlay still shows the toast and
	 * still acts on the player.
	 */
	final void addCurrentItemToQueue() {
		ArrayList itemHolder = new ArrayList();
		ArrayList tempList = (ArrayList) PlayerApplication.playlist.clone();
		boolean add = true;
		if (tempList.size() >= 1) {
			for (int i = 0; i < tempList.size(); i++) {
				if (((MediaItem) tempList.get(i)).getPath().equals(
						((MediaItem) filteredList.get(selectedIndex)).getPath())) {
					add = false;
					break;
				}
			}
			if (add) {
				PlayerApplication.playlist.add((MediaItem) filteredList.get(selectedIndex));
				itemHolder.add((MediaItem) filteredList.get(selectedIndex));
			}
		} else {
			PlayerApplication.playlist.add((MediaItem) filteredList.get(selectedIndex));
			itemHolder.add((MediaItem) filteredList.get(selectedIndex));
		}

		clearBeforeAdd = false;
		new RecentSaveTask(this).execute(itemHolder);
		notifyAddedAndPlay();
	}

	/**
	 * Unlike addCheckedFolderSongs, this adds the checked items themselves, not the songs of their
	 * folders.
	 */
	final void addCheckedItemsToQueue() {
		ArrayList itemHolder = new ArrayList();

		ArrayList tempList = (ArrayList) PlayerApplication.playlist.clone();

		boolean add = true;
		if (tempList.size() < 1) {
			add = true;
		}

		// Each checked item is compared with the snapshot taken above, not with songs added in
		// this loop, so two checked items with the same path are both added.
		for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
			add = true;

			for (int c = 0; c < tempList.size(); c++) {
				if (((MediaItem) tempList.get(c)).getPath().equals(
						((MediaItem) adapter.getSelectedItems().get(i)).getPath())) {
					add = false;
					break;
				}
			}

			if (add) {
				PlayerApplication.playlist.add((MediaItem) adapter.getSelectedItems()
						.get(i));
				itemHolder.add((MediaItem) adapter.getSelectedItems().get(i));
			}
		}
		new RecentSaveTask(this).execute(itemHolder);
		notifyAddedAndPlay();
	}

	/**
	 * Appends the tapped song to the pending selection without clearing it, then opens the
	 * playlist page.
	 */
	final void addCurrentToPending() {
		pendingSongs.add((MediaItem) filteredList.get(selectedIndex));
		showPlaylistPage();
	}

	/**
	 * Replaces the pending selection with the checked items, in adapter order.
	 */
	final void setPendingFromChecked() {
		pendingSongs.clear();
		for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
			pendingSongs.add((MediaItem) adapter.getSelectedItems().get(i));
		}
		showPlaylistPage();
	}

	/**
	 * searchResults gets every song of the folder. filteredList keeps only those whose file name
	 * (search position 0) or artist (position 1) contains the lowercased search text. An
	 * empty search text matches every song.
	 */
	void loadFolderSongs(MediaItem folderPathName) {
		filteredList.clear();
		searchResults.clear();
		String folderPath = folderPathName.getFolderPath();
		for (int i = 0; i < PlayerApplication.songList.size(); i++) {

			if (folderPath.equals((((MediaItem) PlayerApplication.songList.get(i))
					.getFolderPath()))) {
				searchResults.add((MediaItem) PlayerApplication.songList.get(i));

				// The search text and the file name or artist are both lowercased, so matching
				// ignores case. For example, "Intro.mp3" is compared as "intro" and is not found
				// by "mp3", while "Intro.MP3" keeps its suffix and is found.
				String searchString = searchEdit.getText().toString();
				searchString = searchString.toLowerCase();
				String content = null;
				switch (searchPosition) {
				case 0:
					// Only a closing ".mp3" is taken off.
					content = PlayerApplication.songList.get(i).getFileName()
							.replaceAll("\\.mp3$", "");
					break;
				case 1:
					content = ((MediaItem) PlayerApplication.songList.get(i))
							.getArtist();
					break;
				}
				content = content.toLowerCase();

				if (content.contains(searchString)) {
					filteredList.add((MediaItem) PlayerApplication.songList.get(i));
				}
			}
		}
		// The lists are sorted after setItems, and the notifyDataSetChanged call in sortList then
		// refreshes the rows shown.
		if (adapter != null) {
			adapter.setItems(filteredList, false);
			int sortPosition = prefs.getInt("explorer_sort_position", 3);
			sortList(filteredList, sortPosition);

			sortList(searchResults, sortPosition);
		}
		if (isShowingFolders()) {
			sortSpinnerLayout.setVisibility(View.GONE);
			searchSpinnerLayout.setVisibility(View.GONE);
		} else {
			sortSpinnerLayout.setVisibility(View.VISIBLE);
			searchSpinnerLayout.setVisibility(View.VISIBLE);
		}
		countView.setText("Count : " + filteredList.size());
	}

	/**
	 * Sorts the list in place with ExplorerSongComparator for the given sort position and
	 * refreshes the adapter, so the adapter must already exist.
	 */
	void sortList(ArrayList items, int position) {
		Collections.sort(items, new ExplorerSongComparator(this, position));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs in one database transaction. With clear set, the table named by R.string.recent_list is
	 * dropped and the same string is passed to execSql; then each item's path is inserted. If a
	 * step throws, the trace is printed and the transaction is never marked successful, so
	 * endTransaction rolls back every change, the drop included.
	 */
	void saveRecentList(ArrayList itemNames, boolean clear) {
		DbManager.database.beginTransaction();
		try {

			if (clear) {
				PlayerApplication.dataHelper.dropTable(getActivity().getResources()
						.getString(R.string.recent_list));
				PlayerApplication.dataHelper.execSql(getActivity().getResources()
						.getString(R.string.recent_list));
			}

			String Name = null;
			if (itemNames.size() > 0) {
				for (int i = 0; i < itemNames.size(); i++) {

					Name = ((MediaItem) itemNames.get(i)).getPath();
					PlayerApplication.dataHelper.insertEncoded(
							getActivity().getString(
									R.string.recent_list), Name);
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
	 * The cleared playlist makes the snapshot in addCheckedItemsToQueue empty, so all checked
	 * items are added. That method also shows the toast and calls notifyAddedAndPlay before
	 * playQueueFromStart runs.
	 */
	final void playCheckedItems() {
		PlayerApplication.playlist.clear();
		clearBeforeAdd = true;
		addCheckedItemsToQueue();
		playQueueFromStart();
	}

	/**
	 * Leaves check mode in all cases. Only when the playlist has songs does it reset savedPosition
	 * to 0, set the loading and ready flags, and call stopPlayback; with an empty playlist, only
	 * the UI is reset.
	 */
	private void playQueueFromStart() {

		resetSelectionUi();
		if (PlayerApplication.playlist.size() > 0) {
			PlayerApplication.savedPosition = 0;
			PlayerApplication.isLoading = true;
			PlayerApplication.isReady = true;
			stopPlayback();
		}
	}

	/**
	 * Shows the add toast even when nothing was added. The size test comes first in both
	 * conditions, so mediaPlayer is queried only when the playlist has songs. A stopped player
	 * gets stopPlayback, and a playing one gets restartPlayer.
	 */
	private void notifyAddedAndPlay() {
		Toast.makeText(
				getActivity(),
				getActivity().getResources().getString(
						R.string.play_list_add_complete), Toast.LENGTH_SHORT)
				.show();

		resetSelectionUi();

		if (PlayerApplication.playlist.size() > 0 && !PlayerApplication.mediaPlayer.isPlaying()) {
			stopPlayback();
		} else if (PlayerApplication.playlist.size() > 0 && PlayerApplication.mediaPlayer.isPlaying()) {
			restartPlayer();
		}
	}

	/**
	 * Finds this view's ad container. When it exists, the method empties it, shows loadingView
	 * until ExplorerAdListener hides it, and attaches the banner through initAdView. Without a
	 * container, nothing happens.
	 */
	public void refreshAd() {
		adContainer = (LinearLayout) getActivity().findViewById(
				R.id.layout_explorer_list_admob);

		if (adContainer != null) {

			if (adContainer.getChildCount() > 0) {
				adContainer.removeAllViews();
			}

			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}

			initAdView();

		}

	}

	public boolean isCheckLayoutVisible() {
		return checkLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Switches the adapter to folder paths and sets the header to the folder message. It then
	 * cancels any running search task, allowing interruption, and starts a new one for the current
	 * search text.
	 */
	public void showFolders() {

		adapter.setShowPath(true);
		addView.setText(getActivity().getResources().getString(
				R.string.folder_msg));

		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}

		searchTask = new ExplorerSearchTask(this);
		searching = true;
		searchKeyword = searchEdit.getText().toString();
		searchTask.execute(searchKeyword);

		if (isShowingFolders()) {
			sortSpinnerLayout.setVisibility(View.GONE);
			searchSpinnerLayout.setVisibility(View.GONE);
		} else {
			searchSpinnerLayout.setVisibility(View.VISIBLE);
			sortSpinnerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True while the adapter is showing folder paths, i.e. the folder list.
	 */
	public boolean isShowingFolders() {
		return adapter.isShowPath();
	}

	/**
	 * Unchecks every row, leaves check mode, and shows the select bar again in place of the check
	 * buttons. Each view is null-checked, so a call before initViews has run changes nothing.
	 */
	public void resetSelectionUi() {

		if (adapter != null) {
			adapter.checkAll(false);
			adapter.setAllChecked(false);
			adapter.setCheckMode(false);
			adapter.notifyDataSetChanged();
		}
		if (checkLayout != null) {
			checkLayout.setVisibility(View.GONE);
		}
		if (selectLayout != null) {
			selectLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		// With a null parent, the layout root's own layout_ attributes are not applied.
		View v = inflater.inflate(R.layout.fragment_explorer, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// initViews must run first: loadFolders fills the lists it creates and updateBackgrounds
		// styles the views it looks up.
		initViews();
		loadFolders();
		updateBackgrounds();
	}

	@Override
	public void onDestroyView() {

		// The static banner outlives this view; taking it out here lets refreshAd add it to the
		// next view's container. The shared instance is reused, so check mode is also cleared
		// before the view goes.
		if (adContainer != null) {

			adContainer.removeAllViews();
		}
		resetSelectionUi();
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
