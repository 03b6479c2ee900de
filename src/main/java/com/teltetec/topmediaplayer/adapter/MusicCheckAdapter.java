/*
 * Binds MediaItem rows into row_music_info views with a thumbnail, the file name without a
 * trailing .mp3, the artist and an optional checkbox. Selection is held in three places: each
 * MediaItem's checked flag, selectedItems, and selectedPaths, which guards against duplicate
 * entries. CheckChangeListener and selectAll keep these aligned. getView attaches fresh listeners
 * to each bound checkbox before setting its state, so binding a row can itself fire the listener
 * and change the selection.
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
 * Row adapter whose name line always shows the item's file name, with the same selection
 * bookkeeping as MusicListAdapter2.
 */
public class MusicCheckAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Displayed list, cast to MediaItem on every access. setItems replaces it without touching
     * selectedItems or selectedPaths.
     */
    ArrayList items;
    ArrayList selectedItems;

    /**
     * Per-row flags written by CheckChangeListener. getCount swaps in a new all-false array on
     * each call.
     */
    boolean[] checkStates;
    /**
     * Set by selectAll and cleared by a checkbox click. While true, getView checks every bound
     * row's box.
     */
    boolean allChecked;
    private boolean selectionMode;
    HashSet selectedPaths = new HashSet();
    private final AlbumArtLoader thumbnailLoader = new AlbumArtLoader();

    public MusicCheckAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        selectedItems = new ArrayList();
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSelectionMode(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * Sets every item's checked flag and updates both collections, with selectedPaths skipping
     * items already selected. For example, with three items of which one is selected,
     * selectAll(true) adds two to each collection. Deselecting removes each item from
     * selectedItems by equals and from selectedPaths by path.
     */
    public void selectAll(boolean flag) {
        for (int loop = 0; loop < items.size(); loop++) {
            ((MediaItem)items.get(loop)).setChecked(flag);
            if (flag) {
                if (!selectedPaths.contains(((MediaItem)items.get(loop)).getPath())) {
                    selectedItems.add((MediaItem)items.get(loop));
                    selectedPaths.add(((MediaItem)items.get(loop)).getPath());
                }
            } else {
                selectedItems.remove(items.get(loop));
                selectedPaths.remove(((MediaItem)items.get(loop)).getPath());
            }
        }
        allChecked = flag;
    }

    /**
     * Before the first getCount, checkStates is null; the resulting exception is caught and
     * printed.
     */
    public void setAllCheckStates(boolean flag) {
        try {
            int length = checkStates.length;
            for (int i = 0; i < length; i++) {
                checkStates[i] = flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getAllChecked() {
        return allChecked;
    }

    @Override
    public int getCount() {
        // Rebuilding here keeps the array length equal to items after setItems, but discards
        // earlier contents.
        checkStates = new boolean[items.size()];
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View m_View = null;
        CheckViewHolder holder = null;
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_View = inflater.inflate(R.layout.row_music_info, null);
            holder = new CheckViewHolder(this);
            holder.checkBox = (CheckBox) m_View.findViewById(R.id.checkbox_row_music_db);
            holder.thumbnail = (ImageView) m_View.findViewById(R.id.music_thumbnail);
            holder.nameText = (TextView) m_View.findViewById(R.id.music_name);
            holder.subInfoText = (TextView) m_View.findViewById(R.id.music_sub_info);
            m_View.setTag(holder);
        } else {
            m_View = convertView;
            holder = (CheckViewHolder) m_View.getTag();
        }

        Logger.log("position", "position : " + position);

        if (getSelectionMode() && position != -1) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Listeners are replaced before setChecked below. A state change from rebinding a recycled
        // row is therefore reported for this position, not for the row the view showed before.
        holder.checkBox.setOnClickListener(new CheckClickListener(this));

        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));

        try {
            thumbnailLoader.displayArtwork((MediaItem) items.get(position), holder.thumbnail);
        } catch (Exception e) {
        }

        // A null file name throws here, and a recycled row then keeps its previous title.
        try {
            String title = ((MediaItem)items.get(position)).getFileName();
            holder.nameText.setText(title.replaceAll("\\.mp3$",""));
        } catch (Exception e) {
        }

        try {
            holder.subInfoText.setText(((MediaItem)items.get(position)).getArtist());
        } catch (Exception e) {
        }

        holder.nameText.setSelected(true);
        holder.subInfoText.setSelected(true);

        // With allChecked set, the box is forced on, which through CheckChangeListener also adds
        // the item to the selection. Otherwise the item's own flag is restored.
        if (allChecked && position != -1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(((MediaItem)items.get(position)).isChecked());
        }

        m_View.setAnimation(AnimationUtils.loadAnimation(context, R.anim.show_move_top));
        return m_View;
    }
}
