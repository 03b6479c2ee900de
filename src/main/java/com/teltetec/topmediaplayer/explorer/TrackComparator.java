package com.teltetec.topmediaplayer.explorer;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

/**
 * Raw Comparator: every element must be a MediaItem, or the cast in compare throws
 * ClassCastException.
 */
class TrackComparator implements Comparator {
    final MusicDbFragment owner;
    int sortMode;

    public TrackComparator(MusicDbFragment owner, int sortMode) {
        this.owner = owner;
        this.sortMode = sortMode;
    }

    // 0: path descending, 1: display name, 2: album descending, 3: album ascending
    public int compareTracks(MediaItem c1, MediaItem c2) {
        int compareValue;
        switch (sortMode) {
        case 0:
            compareValue = c2.getPath().compareTo(c1.getPath());
            break;
        case 1:
            compareValue = c1.getDisplayName().compareTo(c2.getDisplayName());
            break;
        case 2:
            // Descending orders swap the arguments instead of negating the result.
            compareValue = c2.getAlbum().compareTo(c1.getAlbum());
            break;
        case 3:
            compareValue = c1.getAlbum().compareTo(c2.getAlbum());
            break;
        // An unknown sortMode falls back to path descending, the same as mode 0.
        default:
            compareValue = c2.getPath().compareTo(c1.getPath());
            break;
        }
        return compareValue;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTracks((MediaItem)arg0, (MediaItem)arg1);
    }
}
