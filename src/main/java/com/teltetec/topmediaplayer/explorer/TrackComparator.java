/*
 * Orders MediaItem values by one of four keys, chosen by the sort mode given at construction. The
 * untyped compare casts both arguments and passes them to compareTracks.
 */
package com.teltetec.topmediaplayer.explorer;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

class TrackComparator implements Comparator {
    final MusicDbFragment owner;
    /**
     * Package-visible and not final, so changing it between sorts changes the key used by later
     * compare calls.
     */
    int sortMode;

    public TrackComparator(MusicDbFragment owner, int sortMode) {
        this.owner = owner;
        this.sortMode = sortMode;
    }

    // 0: date modified descending, 1: artist, 2: file name descending, 3: file name ascending
    public int compareTracks(MediaItem c1, MediaItem c2) {
        int compareValue;
        switch (sortMode) {
        case 0:
            // The arguments are swapped, so newer items sort first.
            compareValue = c2.getDateModified().compareTo(c1.getDateModified());
            break;
        case 1:
            compareValue = c1.getArtist().compareTo(c2.getArtist());
            break;
        case 2:
            compareValue = c2.getFileName().compareTo(c1.getFileName());
            break;
        case 3:
            compareValue = c1.getFileName().compareTo(c2.getFileName());
            break;
        // An unknown sortMode falls back to date modified descending, the same as mode 0.
        default:
            compareValue = c2.getDateModified().compareTo(c1.getDateModified());
            break;
        }
        return compareValue;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // An argument that is not a MediaItem throws ClassCastException here.
        return compareTracks((MediaItem)arg0, (MediaItem)arg1);
    }
}
