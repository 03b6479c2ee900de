/*
 * Binds MediaItem rows into the row_music_info layout, showing a song name with its artist or,
 * with showPath, the enclosing folder with its directory path. In check mode each row shows a
 * CheckBox whose per-position listeners write the adapter's package-private selection fields
 * directly. checkAll changes every item at once and sets allChecked, which getView honors until a
 * box click clears it.
 */
package com.teltetec.topmediaplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.AlbumArtLoader;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Adapter for song or path rows. Selection is kept in three places: MediaItem.isChecked,
 * checkedPaths keyed by getPath, and selectedItems.
 */
public class MusicListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	ArrayList items;

	private boolean showPath = false;
	private boolean checkMode;
	boolean allChecked;

	/**
	 * Indexed by row position and written by MusicListCheckListener; getCount reallocates it, so
	 * it is only as long as items was at the last getCount call.
	 */
	boolean[] checkedStates;

	/**
	 * Entries are keyed by getPath, so two items with the same path share one entry.
	 */
	HashSet checkedPaths = new HashSet();

	ArrayList selectedItems;

	private final AlbumArtLoader thumbLoader = new AlbumArtLoader();

	public MusicListAdapter(Context context, ArrayList items, boolean showPath) {
		this.context = context;
		this.items = items;
		this.showPath = showPath;

		selectedItems = new ArrayList();
	}

	public void setItems(ArrayList items, boolean showPath) {
		this.items = items;
		this.showPath = showPath;
	}

	public void setCheckMode(boolean checkMode) {
		this.checkMode = checkMode;
	}

	public boolean isCheckMode() {
		return checkMode;
	}

	public void setShowPath(boolean showPath) {
		this.showPath = showPath;
	}

	public boolean isShowPath() {
		return showPath;
	}

	public ArrayList getSelectedItems() {
		return selectedItems;
	}

	/**
	 * A path already in checkedPaths is skipped when checking, so the first item with a given path
	 * is the one kept in selectedItems; unchecking removes by path and by item without testing
	 * membership first.
	 */
	public void checkAll(boolean checked) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			MediaItem mediaInfo = (MediaItem) items.get(i);
			mediaInfo.setChecked(checked);

			if (checked) {
				if (!checkedPaths.contains(((MediaItem) items.get(i)).getPath())) {
					checkedPaths.add(((MediaItem) items.get(i)).getPath());
					selectedItems.add((MediaItem) items.get(i));
				}
			} else {
				checkedPaths.remove(((MediaItem) items.get(i)).getPath());
				selectedItems.remove((MediaItem) items.get(i));
			}

		}
		allChecked = checked;
	}

	/**
	 * Touches only checkedStates, not the items or the selection sets; before getCount has run the
	 * array is null, and the exception is caught and printed.
	 */
	public void setAllChecked(boolean checked) {
		try {
			int length = checkedStates.length;
			for (int i = 0; i < length; i++) {
				checkedStates[i] = checked;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAllChecked() {
		return allChecked;
	}

	@Override
	public int getCount() {
		checkedStates = new boolean[items.size()];
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MusicViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_music_info, null);

			holder = new MusicViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_row_music_db);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.music_thumbnail);
			holder.nameText = (TextView) convertView.findViewById(R.id.music_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.music_sub_info);

			convertView.setTag(holder);
		} else {
			holder = (MusicViewHolder) convertView.getTag();
		}

		if (isCheckMode() && position != -1) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind because a recycled box still holds those of its old
		// position; they are set before setChecked below, so restoring the box state runs the new
		// listener for this position.
		holder.checkBox.setTag(items.get(position));
		holder.checkBox.setOnClickListener(new MusicListClickListener(this));
		holder.checkBox.setOnCheckedChangeListener(new MusicListCheckListener(this, position));

		try {
			thumbLoader.displayArtwork((MediaItem) items.get(position), holder.thumbnail);
		} catch (Exception e) {
			// 이미지 반영 실패
		}

		try {
			// Any failure while reading the item, such as a path with no slash leaving
			// files[length - 2] out of range, is caught below and leaves the recycled row's texts
			// unchanged.
			String[] files = ((MediaItem) items.get(position)).getPath().split("/");

			// Example: "/sdcard/Music/Rock/a.mp3" splits into "", "sdcard", "Music", "Rock",
			// "a.mp3", giving infoText "/sdcard/Music/Rock" and nameText "Rock", the folder
			// holding the file.
			if (showPath) {
				String dirs = "";
				for (int i = 1; i < files.length - 1; i++) {
					dirs = dirs + "/" + files[i];
				}

				String name = files[files.length - 2];
				holder.nameText.setText(name);
				holder.infoText.setText(dirs);
			} else {

				// An item with index 0 shows its file name when that is present; otherwise the
				// name of its File is shown.
				if (((MediaItem) items.get(position)).getIndex() == 0) {
					if (((MediaItem) items.get(position)).getFileName() != null && ((MediaItem) items.get(position)).getFileName().length() > 0) {
						// The pattern strips only a lowercase ".mp3" at the very end, so
						// "song.mp3" becomes "song" while "song.MP3" stays as is.
						holder.nameText.setText(((MediaItem) items.get(position)).getFileName().replaceAll("\\.mp3$", ""));
					} else {
						holder.nameText.setText(((MediaItem) items.get(position)).getFile().getName().replaceAll("\\.mp3$", ""));
					}
				} else {
					holder.nameText.setText(((MediaItem) items.get(position)).getFile().getName().replaceAll("\\.mp3$", ""));
				}

				holder.infoText.setText(((MediaItem) items.get(position)).getArtist());
			}
		} catch (Exception e) {
		}

		// Selected state is what lets a TextView with marquee ellipsizing scroll its text.
		holder.nameText.setSelected(true);
		holder.infoText.setSelected(true);

		// While allChecked is set every row is drawn checked regardless of the item's own flag; a
		// box click clears it through MusicListClickListener.
		if (allChecked && position != -1) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(((MediaItem) items.get(position)).isChecked());
		}

		convertView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.show_move_top));
		return convertView;
	}

}
