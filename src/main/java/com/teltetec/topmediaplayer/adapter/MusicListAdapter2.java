/*
 * Binds MediaItem rows into row_music_info views with a thumbnail, name, artist line and an
 * optional checkbox. In title mode the name is the item's path, a first-row recent-list entry gets
 * a special label, and the artist line is hidden. Otherwise a file name and the artist are shown.
 * Selection lives in each item's checked flag, selectedItems and selectedPaths, which
 * MusicCheckListener, selectAll and clearSelection update. getView sets each checkbox after
 * attaching a fresh listener, so binding can change the selection.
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
 * Row adapter for media items with an optional checkbox. Selection is tracked twice: as item
 * objects in selectedItems and as paths in selectedPaths.
 */
public class MusicListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Displayed list, cast to MediaItem on access. updateItems replaces it but leaves the
     * selection collections unchanged.
     */
    ArrayList items;
    ArrayList selectedItems;
    /**
     * Per-row flags written by MusicCheckListener. getCount reallocates this all-false on each
     * call, so getView reads back the item's own checked flag instead.
     */
    boolean[] checkStates;
    /**
     * Set by selectAll and cleared by MusicClickListener. While true, every bound row's box is
     * checked.
     */
    boolean allChecked;
    private boolean selectionMode;
    private boolean useTitle = false;
    /**
     * Paths of checked items. The checkbox listener looks here before touching selectedItems, so
     * repeated check events for one item do not add it twice.
     */
    HashSet selectedPaths = new HashSet();
    private final AlbumArtLoader thumbnailLoader = new AlbumArtLoader();

    public MusicListAdapter2(Context context, ArrayList items, boolean useTitle) {
        this.context = context;
        this.items = items;
        this.useTitle = useTitle;
        selectedItems = new ArrayList();
    }

    public void updateItems(ArrayList items, boolean useTitle) {
        this.items = items;
        this.useTitle = useTitle;
    }

    public void setSelectionMode(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public void setUseTitle(boolean flag) {
        this.useTitle = flag;
    }

    public boolean getUseTitle() {
        return this.useTitle;
    }

    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * Applies flag to every item and updates both collections. selectedPaths skips items already
     * selected, so a second selectAll(true) adds nothing. Deselection removes each item from
     * selectedItems by equals and from selectedPaths by path.
     */
    public void selectAll(boolean flag) {
        for (int loop = 0; loop < items.size(); loop++) {
            ((MediaItem)items.get(loop)).setChecked(flag);
            if (flag) {
                if (!selectedPaths.contains(((MediaItem)items.get(loop)).getPath())) {
                    selectedPaths.add(((MediaItem)items.get(loop)).getPath());
                    selectedItems.add((MediaItem)items.get(loop));
                }
            } else {
                selectedPaths.remove(((MediaItem)items.get(loop)).getPath());
                selectedItems.remove(items.get(loop));
            }
        }
        allChecked = flag;
    }

    /**
     * Empties both collections but leaves item checked flags and allChecked as they are, so rows
     * can still show as checked on the next bind.
     */
    public void clearSelection() {
        selectedPaths.clear();
        selectedItems.clear();
    }

    /**
     * Before the first getCount, checkStates is null; the exception is caught and printed.
     */
    public void setAllCheckStates(boolean flag) {
        try {
            int length = checkStates.length;
            for (int i = 0; i < length; i++)
                checkStates[i] = flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getAllChecked() {
        return allChecked;
    }

    @Override
    public int getCount() {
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
        MusicViewHolder2 holder = null;
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_View = inflater.inflate(R.layout.row_music_info, null);
            holder = new MusicViewHolder2(this);
            holder.checkBox = (CheckBox) m_View.findViewById(R.id.checkbox_row_music_db);
            holder.thumbnail = (ImageView) m_View.findViewById(R.id.music_thumbnail);
            holder.nameText = (TextView) m_View.findViewById(R.id.music_name);
            holder.subInfoText = (TextView) m_View.findViewById(R.id.music_sub_info);
            m_View.setTag(holder);
        } else {
            m_View = convertView;
            holder = (MusicViewHolder2) m_View.getTag();
        }

        if (getSelectionMode() && position != -1) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.checkBox.setTag(items.get(position));
        holder.checkBox.setOnClickListener(new MusicClickListener(this));

        // Replacing the listener before the setChecked call below means a change caused by
        // rebinding a recycled row is credited to this position, not to the row it showed before.
        holder.checkBox.setOnCheckedChangeListener(new MusicCheckListener(this, position));

        try {
            thumbnailLoader.displayArtwork((MediaItem) items.get(position), holder.thumbnail);
        } catch (Exception e1) {
        }

        // An exception here, such as from a null path, is swallowed. Name and artist text may then
        // keep values from the row's previous bind.
        try {
            String mName = ((MediaItem)items.get(position)).getPath();
            String[] mNameArray = mName.split("/");

            if (useTitle) {
                // In title mode, a first row whose path equals the recent_list string is labelled
                // with recent_list_text instead of its path.
                if (position == 0 && ((MediaItem)items.get(position)).getPath().equals(context.getResources().getString(R.string.recent_list))) {
                    holder.nameText.setText(context.getResources().getString(R.string.recent_list_text));
                } else {
                    holder.nameText.setText(((MediaItem) items.get(position)).getPath().replaceAll("\\.mp3$",""));
                }

                // The else branch makes the artist line visible again, so a recycled row that was
                // in title mode is restored.
                holder.subInfoText.setVisibility(View.GONE);
            } else {
                holder.subInfoText.setVisibility(View.VISIBLE);
                // The file name is used only when it is non-null and non-empty; otherwise the
                // name of its File is shown.
                if (((MediaItem)items.get(position)).getIndex() == 0) {
                    if (((MediaItem)items.get(position)).getFileName() != null && ((MediaItem)items.get(position)).getFileName().length() > 0) {
                        holder.nameText.setText(((MediaItem)items.get(position)).getFileName().replaceAll("\\.mp3$",""));
                    } else {
                        holder.nameText.setText(((MediaItem)items.get(position)).getFile().getName().replaceAll("\\.mp3$", ""));
                    }
                } else {
                    holder.nameText.setText(((MediaItem)items.get(position)).getFile().getName().replaceAll("\\.mp3$",""));
                }

                holder.subInfoText.setText(((MediaItem)items.get(position)).getArtist());
            }
        } catch (Exception e) {
        }
        holder.nameText.setSelected(true);
        holder.subInfoText.setSelected(true);
        // With allChecked set, the box is forced on, which through MusicCheckListener also adds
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
