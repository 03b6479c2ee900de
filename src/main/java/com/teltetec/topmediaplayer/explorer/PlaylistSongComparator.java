package com.teltetec.topmediaplayer.explorer;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

class PlaylistSongComparator implements Comparator {
    int sortType;
    final PlaylistFragment fragment;

    public PlaylistSongComparator(PlaylistFragment playlistfragment, int i) {
        fragment = playlistfragment;
        sortType = i;
    }

    public int compare(Object obj, Object obj1) {
        return compareSongs((MediaItem)obj, (MediaItem)obj1);
    }

    /**
     * While the playlist names are shown, sortType is ignored and items sort by name, ascending.
     */
    public int compareSongs(MediaItem mediaitem, MediaItem mediaitem1) {
        int i;
        if (fragment.isShowingPlaylistNames()) {
            i = sortType;
            i = mediaitem.getPath().compareTo(mediaitem1.getPath());
        } else {
            // 0 and the default sort by date modified, descending. 1 sorts by artist, ascending. 2
            // sorts by file name, descending, and 3 by file name, ascending. Every compared field must be
            // non-null.
            switch (sortType) {
            case 0:
                i = mediaitem1.getDateModified().compareTo(mediaitem.getDateModified());
                break;

            case 1:
                i = mediaitem.getArtist().compareTo(mediaitem1.getArtist());
                break;

            case 2:
                i = mediaitem1.getFileName().compareTo(mediaitem.getFileName());
                break;

            case 3:
                i = mediaitem.getFileName().compareTo(mediaitem1.getFileName());
                break;

            default:
                i = mediaitem1.getDateModified().compareTo(mediaitem.getDateModified());
                break;
            }
        }
        return i;
    }
}
