/*
 * Shows a full-width dialog that lists the play queue with a search field and a check mode, or
 * else a plain list of label names. showList binds the layout to a given MusicCheckAdapter. Typing
 * in the search field or picking the name or artist radio cancels any running SearchTask and
 * starts a new one; that task filters PlayerApplication.playlist and hands its matches to the
 * adapter. Tapping a row outside check mode plays that song. The select button enters check mode,
 * where checked songs can be removed from the queue (their recent-list rows are deleted in the
 * background) or handed to the PlaybackFragment playlists page. The visibility of checkLayout
 * marks check mode for every handler, and the search type is saved in shared preferences.
 */
package com.teltetec.topmediaplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.adapter.MusicCheckAdapter;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.explorer.PlayScreenFragment;
import com.teltetec.topmediaplayer.explorer.PlaylistFragment;
import com.teltetec.topmediaplayer.model.LabelCount;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.theme.BackColor;
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;

public class CheckListDialog extends Dialog {

	EditText searchEdit;

	/**
	 * Rows tapped outside check mode are looked up in this list. It starts as
	 * PlayerApplication.playlist and is replaced by the matches of each finished search.
	 */
	ArrayList results;
	Context context;
	/**
	 * Rows shown by showItemsThemed through CheckListAdapter; each element is read as a
	 * LabelCount.
	 */
	ArrayList items;
	ListView listView;
	private int listWidth;
	/**
	 * The last query handed to a SearchTask. The radio listener reruns it, and remove first
	 * refreshes it from the search field.
	 */
	String searchText;

	private Button selectButton;
	private Button selectAllButton;
	private Button favoriteButton;
	private Button removeButton;
	private Button cancelButton;

	LinearLayout selectLayout;
	LinearLayout checkLayout;
	private LinearLayout editLayout;
	private LinearLayout backgroundLayout;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Backs the label list of showItemsThemed; listAdapter below backs the queue list of showList.
	 */
	private CheckListAdapter adapter;
	MusicCheckAdapter listAdapter;

	public CheckListDialog(Context context) {
		super(context);
		this.context = context;
		// An alpha byte of 00 makes the window background fully transparent, so only the layout's
		// own backdrop shows. requestWindowFeature must come before setContentView, which happens
		// only in showList or showItemsThemed.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * Widens the window to the display width and keeps it in listWidth; on a 1080-pixel-wide
	 * display the dialog becomes 1080 wide.
	 */
	private WindowManager.LayoutParams layoutFullWidth(View view) {
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();

		listWidth = ((WindowManager) this.context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		lp.width = listWidth;
		return lp;
	}
	private RadioButton nameRadio;
	private RadioButton artistRadio;

	private RadioGroup radioGroup;

	/**
	 * 0 searches file names and 1 searches artists. showList restores it from preferences and the
	 * radio listener saves it.
	 */
	int searchType = 0;

	/**
	 * Callers set it true before starting a task, and doInBackground sets it false when its loop
	 * ends; onPostExecute applies matches only while it is false.
	 */
	boolean searching = false;

	View.OnClickListener searchTypeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ldg_radio_name:
				searchType = 0;
				break;
			case R.id.ldg_radio_artist:
				searchType = 1;
				break;
			default:
				break;
			}
			// Saved under the key that showList reads back, so the next dialog opens with this
			// type checked.
			prefsEditor.putInt("playscreen_search_position", searchType);
			prefsEditor.commit();
			// 검색 시작.
			if(searchTask != null){	// 검색 작업이 진행중이라면,
				// A task cancelled this way does not reach onPostExecute, so its stale matches
				// never replace the list.
				searchTask.cancel(true);
				searchTask = null;
			}
			// A fresh task each time, because an AsyncTask instance can execute only once.
			searchTask = new SearchTask();
			searching = true;
			searchTask.execute(searchText);
		}
	};

	/**
	 * Deletes each removed item's path from the recent list in one transaction. Any exception
	 * skips setTransactionSuccessful, so all the deletions roll back.
	 */
	private void deleteFromRecent(ArrayList recentItems){
		// Runs on the DeleteRecentTask background thread, off the UI thread.
		DbManager.database.beginTransaction();
		try{
			// An empty list still commits an empty transaction.
			if(recentItems.size() > 0){
				for(int i = 0; i < recentItems.size(); i++){
					PlayerApplication.dataHelper.deleteData(context.getResources().getString(R.string.recent_list), ((MediaItem)recentItems.get(i)).getPath());
				}
			}
			DbManager.database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DbManager.database.endTransaction();
		}
	}
	/**
	 * dialogAlphaPercent is read as a percentage: 80 gives an alpha of 0.8.
	 */
	private void applyAlpha(){
		backgroundLayout.setAlpha((float)PlayerApplication.dialogAlphaPercent/100.0f);
	}
	private void sizeButtons(){
		// The select button spans the display and the other four buttons get a quarter each; at
		// 1080 pixels that is 1080 and 270.
		int displayWidth = ((WindowManager) this.context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		this.selectButton.setWidth(displayWidth);
		this.selectAllButton.setWidth(displayWidth/4);
		this.favoriteButton.setWidth(displayWidth/4);
		this.removeButton.setWidth(displayWidth/4);
		this.cancelButton.setWidth(displayWidth/4);
	}
	/////////////////////////////////////////////////
	////////검색 수행하는 쓰레드
	SearchTask searchTask;

	/**
	 * Filters the queue by a query off the UI thread and publishes the matches to listAdapter on
	 * the UI thread.
	 */
	class SearchTask extends AsyncTask {

		private ArrayList matches;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			searching = true;
			// A new list per run, so a list already given to the adapter is never changed by a
			// later search.
			matches = new ArrayList();
			Logger.log("check_test", "onPreExecute()");

		}

		@Override
		protected Object doInBackground(Object... params) {
			Logger.log("check_test", "doInBackground()");
			String query = (String)params[0];
			// The queue is read once: remove replaces PlayerApplication.playlist with a shorter list
			// while this runs.
			ArrayList<MediaItem> playlist = PlayerApplication.playlist;
			// A null or empty query matches every queue item, in queue order.
			if(query == null || query.length() < 1){
					Logger.log("check_test", "fileCheckList" + " before");		
					Logger.log("check_test", "fileCheckList" + ".clear()");
					for (int i = 0; i < playlist.size(); i++) {
						searching = true;
						matches.add(playlist.get(i));
					}
					searching = false;
				
				return "true";
			}
			String beforeData = null;
			String afterData = null;

			Logger.log("check_test", "fileCheckList" + " before");
			Logger.log("check_test", "fileCheckList" + ".clear()");
			for (int i = 0; i < playlist.size(); i++) {
				searching = true;

				// Type 0 matches against the file name without its closing ".mp3", and type 1
				// against the artist. Both comparisons ignore case.
				switch(searchType){
				case 0:	// 제목 기준 검색
					beforeData = playlist.get(i).getFileName().replaceAll("\\.mp3$", "");
					break;
				case 1:	// 아티스트 기준 검색
					beforeData = playlist.get(i).getArtist();
					break;
				default:
					beforeData = null;
					break;
				}
				afterData = beforeData;
				// For example "Love Song.mp3" becomes "Love Song", and the query "SONG" matches
				// because both sides are lowercased. The regex is case-sensitive, so "X.MP3" keeps
				// its extension in the compared text.
				if(afterData.toLowerCase().contains(query.toLowerCase()))
				{
					matches.add(playlist.get(i));
				}
			}
			searching = false;
			return "true";
		}

		protected void onPostExecute(Object result){
			super.onPostExecute(result);
			// doInBackground returns "true" on both of its paths, so every finished search passes
			// this check.
			if(result == null || ((String)result).length() < 1){	// 파라미터 오류이면 무시
				return;
			}
			Logger.log("check_test", "onPostExecute()");
			if(!searching){
				// results and the adapter get the same list, so row positions and results indexes
				// agree for the item click.
				results = matches;
				listAdapter.setItems(results);
				listAdapter.notifyDataSetChanged();
			}
			
		}
	}
	///////////////////////////////////////////////////////////////////
	class DeleteRecentTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			deleteFromRecent((ArrayList)params[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			PlaylistFragment.getInstance().refresh();
		}
	}

	/**
	 * Replaces pendingSongs with the checked items in adapter order and shows the playlists page.
	 */
	final void queueChecked(){
		// Cleared first, so only this selection is queued.
		PlaybackFragment.pendingSongs.clear();
		for(int i = 0; i < listAdapter.getSelectedItems().size(); i++){
			PlaybackFragment.pendingSongs.add((MediaItem)listAdapter.getSelectedItems().get(i));
		}
		PlaybackFragment.showPlaylistPage();
	}
	final void playAndDismiss(){

		// Pause, stop and reset return the shared player to its idle state before the three flags
		// are raised and the play screen is redrawn for the new savedPosition.
		PlayerApplication.mediaPlayer.pause();
		PlayerApplication.mediaPlayer.stop();
		PlayerApplication.mediaPlayer.reset();

		PlayerApplication.isStopped = true;
		PlayerApplication.isLoading = true;
		PlayerApplication.isReady = true;
		PlayScreenFragment.getInstance().refreshPlayScreen();	// 재생 노래 변경 알림	

		dismiss();
	}
	/**
	 * Leaves check mode: it clears every check and the selection mode in the adapter and swaps the
	 * button rows back. The null checks let it run before showList has bound these views.
	 */
	final void resetSelection(){
		if(listAdapter != null){
			listAdapter.selectAll(false);
			listAdapter.setAllCheckStates(false);
			listAdapter.setSelectionMode(false);
			listAdapter.notifyDataSetChanged();
		}
		if(checkLayout != null){
			checkLayout.setVisibility(View.GONE);
		}
		if(selectLayout != null){
			selectLayout.setVisibility(View.VISIBLE);
		}
	}
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Outside check mode only; while checkLayout shows, a tap plays nothing.
			if(checkLayout.getVisibility() == View.GONE){
				// Maps the tapped row back to its queue index by equals. The last equal entry
				// wins, and with no match savedPosition keeps its old value.
				for(int i = 0; i < PlayerApplication.playlist.size(); i++){
					if(results.get(position).equals(PlayerApplication.playlist.get(i))){	// 맞는 것 처리
						PlayerApplication.savedPosition = i;
					}
				}
				playAndDismiss();
			}
		}
	};
	/**
	 * Uses the buttons and search field bound in showList, so it must run after showList.
	 */
	public void applyTheme(){
		selectButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(PlayerApplication.appContext));
		searchEdit.setBackgroundDrawable(PlayerApplication.backColor.getViewDrawable(PlayerApplication.appContext));
		selectAllButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(PlayerApplication.appContext));
		cancelButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(PlayerApplication.appContext));
		favoriteButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(PlayerApplication.appContext));
		removeButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnDrawable(PlayerApplication.appContext));
	}
	/**
	 * Builds the queue view on the given adapter and wires search, check mode, remove and
	 * add-to-playlist.
	 */
	public void showList(MusicCheckAdapter adapter){
		this.listAdapter = adapter;
		
		this.setContentView(R.layout.ldg_view);
		backgroundLayout = (LinearLayout) findViewById(R.id.ldg_layout);
		backgroundLayout.setBackgroundDrawable(PlayerApplication.backColor.getBackDrawable(context));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			applyAlpha();
		}
		// Until a search finishes, a row tap indexes the full queue.
		results = PlayerApplication.playlist;

		prefs = context.getSharedPreferences(PlayerApplication.prefName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		searchType = prefs.getInt("explorer_search_position", 0);

		listView = (ListView) findViewById(R.id.ldg_list_view);
		listView.setAdapter(this.listAdapter);
		listView.setOnItemClickListener(listItemClickListener);

		// This value sets the search type and the checked radio; any value other than 0 or 1
		// checks the name radio.
		searchType = prefs.getInt("playscreen_search_position", 0);
		//라디오 그룹 -> 제목 / 아티스트

		radioGroup = (RadioGroup)findViewById(R.id.ldg_radio_group);
		nameRadio = (RadioButton)CheckListDialog.this.findViewById(R.id.ldg_radio_name);
		nameRadio.setOnClickListener(searchTypeListener);
		artistRadio = (RadioButton)CheckListDialog.this.findViewById(R.id.ldg_radio_artist);
		artistRadio.setOnClickListener(searchTypeListener);

		switch(searchType){
		case 0:
			nameRadio.setChecked(true);
			break;
		case 1:
			artistRadio.setChecked(true);
			break;
		default:
			nameRadio.setChecked(true);
			break;
		}
		selectLayout = (LinearLayout) findViewById(R.id.ldg_select_layout);
		selectLayout.setVisibility(View.VISIBLE);
		checkLayout = (LinearLayout) findViewById(R.id.ldg_view_check);
		checkLayout.setVisibility(View.GONE);

		selectButton = (Button) findViewById(R.id.ldg_select_btn);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enters check mode: multiple choice, check boxes in the adapter, and the check
				// button row replaces the select button.
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				listAdapter.setSelectionMode(true);
				listAdapter.notifyDataSetChanged();
				
				selectLayout.setVisibility(View.GONE);
				checkLayout.setVisibility(View.VISIBLE);
			}
		});
		selectAllButton = (Button) findViewById(R.id.ldg_all_check);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles: if every row is checked it clears them all, otherwise it checks them
				// all.
				if(listAdapter.getAllChecked()){
					listAdapter.selectAll(false);
				}else{
					listAdapter.selectAll(true);
				}
				listAdapter.notifyDataSetChanged();
			}
		});
		removeButton = (Button) findViewById(R.id.ldg_check_remove);
		removeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With at least one checked song, builds a new queue that leaves out every checked
				// path except the song that is playing.
				if(listAdapter.getSelectedItems().size() >= 1){
					ArrayList<MediaItem> removeItems = new ArrayList<MediaItem>();
					// A copy, so the loop reads a fixed list while PlayerApplication.playlist is
					// replaced.
					ArrayList<MediaItem> updateItems = (ArrayList<MediaItem>) PlayerApplication.playlist.clone();
					ArrayList<MediaItem> newItems = new ArrayList<MediaItem>(); 
					/////////////
					String currentPlaying = PlayerApplication.playlist.get(PlayerApplication.savedPosition).getPath();

					boolean add = false;
					boolean playingKept = false;
					// An item is kept when no selected item has its path, or when it is the one
					// playing at savedPosition. Matching is by path, so every other entry sharing
					// a selected path is removed.
					for(int i = 0; i < updateItems.size(); i++){
						for(int j = 0; j < listAdapter.getSelectedItems().size(); j++){
							if(updateItems.get(i).getPath().equals(((MediaItem)listAdapter.getSelectedItems().get(j)).getPath())){	// 선택된 아이템이라면
								Logger.log("BaseApp.position","=============================================");		
								Logger.log("BaseApp.position","BaseApp.position : " + PlayerApplication.savedPosition);		
								Logger.log("BaseApp.position","i: " + (i));		
								Logger.log("BaseApp.position","=============================================");
								// For example, with queue [A,B,C], B playing at savedPosition 1
								// and B and C checked, B is kept with playingKept set, C goes to
								// removeItems, and the new queue is [A,B].
								if(PlayerApplication.mediaPlayer.isPlaying() && (PlayerApplication.savedPosition == i)){
									add = true;
									playingKept = true;
								}else{
									removeItems.add(updateItems.get(i));
									add = false;
								}
								break;
							}
							add = true;
						}
						if(add) {
							newItems.add(updateItems.get(i));
						}
					}
					PlayerApplication.playlist = newItems;
					// Find the playing item again by path in the new list. The last match wins;
					// if none is found savedPosition keeps its old value, or wraps to the first
					// song once it is past the end, and isLoading makes the next play load that
					// song instead of resuming the removed one.
					boolean currentKept = false;
					// In that example, if nothing is playing, the queue becomes [A] and B is not
					// found, so isLoading is set and savedPosition 1, being at least the size 1,
					// becomes 0.
					for(int i = 0; i < PlayerApplication.playlist.size(); i++){
						if(PlayerApplication.playlist.get(i).getPath().equals(currentPlaying)){
							PlayerApplication.savedPosition = i;
							currentKept = true;
						}
					}
					if(!currentKept){
						PlayerApplication.isLoading = true;
					}
					if(PlayerApplication.savedPosition >= PlayerApplication.playlist.size()){
						PlayerApplication.savedPosition = 0;
					}
					// Reruns the search on the current field text so the list shows the shortened
					// queue.
					if(searchTask != null){	// 검색 작업이 진행중이라면,
						searchTask.cancel(true);
						searchTask = null;
					}
					searchTask = new SearchTask();
					searching = true;
					searchText = searchEdit.getText().toString();
					searchTask.execute(searchText);
					
					// Only songs that were actually dropped leave the recent list; the kept
					// playing song stays.
					if(removeItems.size() > 0){
						new DeleteRecentTask().execute(removeItems);
					}
					// playingKept gives the playing message; otherwise the delete message is
					// shown, since the outer check ensures a selection.
					if(playingKept){
						Toast.makeText(getContext(), context.getResources().getString(R.string.play_list_playing), Toast.LENGTH_SHORT).show();
					}else if(listAdapter.getSelectedItems().size() > 0){
						Toast.makeText(getContext(), context.getResources().getString(R.string.play_list_delete), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_check), Toast.LENGTH_SHORT).show();
					}
					// Runs after the toasts because they read the selection that this clears.
					resetSelection();
					PlayScreenFragment.getInstance().refreshPlayScreen();	// 재생큐 변경 알림
				}else{
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_check), Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancelButton = (Button) findViewById(R.id.ldg_check_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetSelection();
			}
		});
		favoriteButton = (Button) findViewById(R.id.ldg_check_favorite);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pendingSongs is cleared and addingToPlaylist is set even when nothing is checked
				// or selection mode is off.
				PlaybackFragment.pendingSongs.clear();
				PlaybackFragment.addingToPlaylist = true;
				// Only check mode queues anything; with no checks it shows a toast and the dialog
				// stays open.
				if(checkLayout.getVisibility() == View.VISIBLE){	// 체크 아이템을 리스트에 추가
					if(listAdapter.getSelectedItems().size() > 0){
						// Dismiss first, then hand the checked items to the playlists page.
						CheckListDialog.this.dismiss();
						queueChecked();
					} else{
						Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_check), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		editLayout = (LinearLayout) findViewById(R.id.ldg_edit_layout);
		editLayout.setVisibility(View.VISIBLE);
		searchEdit = (EditText) findViewById(R.id.ldg_search_edit);
		// Every edit leaves check mode and restarts the search with the new text.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Logger.log("check_test", "onTextChanged()");

				resetSelection();
				if(searchTask != null){	// 검색 작업이 진행중이라면,
					searchTask.cancel(true);
					searchTask = null;
				}
				searchTask = new SearchTask();
				searching = true;
				searchText = s.toString();
				searchTask.execute(searchText);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		backgroundLayout = (LinearLayout) findViewById(R.id.ldg_layout);
		// Sized and themed last, once every button and the search field are bound.
		sizeButtons();
		applyTheme();
	}
	public void showItems(ArrayList items, AdapterView.OnItemClickListener listener){
		// Uses the current app theme for the label list.
		showItemsThemed(items, listener, PlayerApplication.backColor);
	}

	class ViewHolder{
		TextView label;
	}

	/**
	 * Shows each element of items by its LabelCount name; every row reports id 0.
	 */
	class CheckListAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given and caches its TextView in a
			// ViewHolder tag, so reused rows skip findViewById.
			if(convertView == null){
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_ldg_view, null);
				holder = new ViewHolder();
				holder.label = (TextView)convertView.findViewById(R.id.ldg_text_view);
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(((LabelCount)items.get(position)).getName());
			return convertView;
		}
	}

	/**
	 * Binds only the list: the background comes from the view drawable of redraw, and the caller's
	 * listener handles taps on the CheckListAdapter rows.
	 */
	public void showItemsThemed(ArrayList items, AdapterView.OnItemClickListener listener, BackColor redraw){
		this.items = items;

		this.setContentView(R.layout.ldg_view);
		backgroundLayout = (LinearLayout) findViewById(R.id.ldg_layout);
		backgroundLayout.setBackgroundDrawable(redraw.getViewDrawable(context));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			applyAlpha();
		}
		listView = (ListView) findViewById(R.id.ldg_list_view);
		adapter = new CheckListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		// Applied once the window is attached, when the decor view carries window layout params
		// that can be updated.
		getWindow().getWindowManager().updateViewLayout(view, layoutFullWidth(view));
	}
}
