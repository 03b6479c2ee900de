/*
 * Binds playlist MediaItems into the row_music_info layout, titled by file name with the artist
 * below, and tracks selection through item flags, checkedPaths and selectedItems. getView gives
 * each box a new PlaylistCheckListener for its position and a PlaylistClickListener, which write
 * the package-private fields directly. checkAll marks or clears every item and sets allChecked,
 * which getView honors over each item's own flag until a box click clears it.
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
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Playlist row adapter. Selection is kept in MediaItem.isChecked, checkedPaths keyed by getPath,
 * and selectedItems.
 */
public class PlaylistAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	ArrayList items;

	private boolean checkMode;
	boolean allChecked;

	/**
	 * Sized to items in getCount and indexed by row position in PlaylistCheckListener.
	 */
	boolean[] checkedStates;
	/**
	 * Entries are keyed by getPath, so items with the same path share one entry.
	 */
	HashSet checkedPaths = new HashSet();
	ArrayList selectedItems;

	private final AlbumArtLoader thumbLoader = new AlbumArtLoader();

	public PlaylistAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		selectedItems = new ArrayList();
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setCheckMode(boolean checkMode) {
		this.checkMode = checkMode;
	}

	public boolean isCheckMode() {
		return checkMode;
	}

	public ArrayList getSelectedItems() {
		return selectedItems;
	}

	/**
	 * When checking, an item whose path is already tracked is not added again; when unchecking,
	 * both removals run without a membership test.
	 */
	public void checkAll(boolean checked) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			MediaItem mediaInfo = (MediaItem) items.get(i);
			mediaInfo.setChecked(checked);

			if (checked) {
				if (!checkedPaths.contains(((MediaItem) items.get(i)).getPath())) {
					selectedItems.add((MediaItem) items.get(i));
					checkedPaths.add(((MediaItem) items.get(i)).getPath());
				}
			} else {
				selectedItems.remove((MediaItem) items.get(i));
				checkedPaths.remove(((MediaItem) items.get(i)).getPath());
			}
		}
		allChecked = checked;
	}

	/**
	 * Sets only checkedStates; before the first getCount the array is null, and the resulting
	 * exception is caught and printed.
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

		PlaylistViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_music_info, null);

			holder = new PlaylistViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_row_music_db);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.music_thumbnail);
			holder.nameText = (TextView) convertView.findViewById(R.id.music_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.music_sub_info);

			convertView.setTag(holder);
		} else {
			holder = (PlaylistViewHolder) convertView.getTag();
		}

		Logger.log("position", "position : " + position);

		if (isCheckMode() && position != -1) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// New listeners replace those of a recycled row's previous position, and they are attached
		// before setChecked so the state restore below notifies this position.
		holder.checkBox.setOnClickListener(new PlaylistClickListener(this));
		holder.checkBox.setOnCheckedChangeListener(new PlaylistCheckListener(this, position));

		try {
			thumbLoader.displayArtwork((MediaItem) items.get(position), holder.thumbnail);
		} catch (Exception e) {
			// 이미지 반영 실패
		}

		// The file name is used as the title. If it is null, the exception is caught and the
		// recycled row keeps its old title.
		try {
			String name = ((MediaItem) items.get(position)).getFileName();
			// Only a trailing lowercase ".mp3" is removed: "track.mp3" shows as "track".
			holder.nameText.setText(name.replaceAll("\\.mp3$", ""));
		} catch (Exception e) {
		}

		// The artist is read in its own try, so a failure on the title does not skip it.
		try {
			holder.infoText.setText(((MediaItem) items.get(position)).getArtist());
		} catch (Exception e) {
		}

		// Selected state is what lets a marquee-ellipsized TextView scroll.
		holder.nameText.setSelected(true);
		holder.infoText.setSelected(true);

		// allChecked overrides the item flags; otherwise the box shows the item's flag, and a
		// failing lookup keeps the recycled box state.
		if (allChecked && position != -1) {
			holder.checkBox.setChecked(true);
		} else {
			try {
				holder.checkBox.setChecked(((MediaItem) items.get(position)).isChecked());
			} catch (Exception e) {
			}
		}

		convertView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.show_move_top));
		return convertView;
		
	}

}
