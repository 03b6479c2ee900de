package com.teltetec.topmediaplayer.activity;

import java.util.Comparator;

import com.teltetec.topmediaplayer.model.MediaItem;

class NameComparator implements Comparator {

    final IntroActivity activity;

    NameComparator(IntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Items are ordered by their MIME type strings, compared lexicographically; a non-MediaItem
     * argument fails the cast in compare.
     */
    public int compareByName(MediaItem prevItem, MediaItem nextItem) {
        return prevItem.getMimeType().compareTo(nextItem.getMimeType());
    }

    @Override
    public int compare(Object prevItem, Object nextItem) {
        return compareByName((MediaItem) prevItem, (MediaItem) nextItem);
    }
}
