package com.teltetec.topmediaplayer.activity;

import java.util.Comparator;

import com.teltetec.topmediaplayer.model.MediaItem;

class NameComparator implements Comparator {

    final IntroActivity activity;

    NameComparator(IntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Items are ordered by their folder names, compared lexicographically; a non-MediaItem
     * argument fails the cast in compare.
     */
    public int compareByName(MediaItem prevItem, MediaItem nextItem) {
        return prevItem.getFolderName().compareTo(nextItem.getFolderName());
    }

    @Override
    public int compare(Object prevItem, Object nextItem) {
        return compareByName((MediaItem) prevItem, (MediaItem) nextItem);
    }
}
