package com.teltetec.topmediaplayer.explorer;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

class SongComparator2 implements Comparator {
    int sortType;
    final PlaylistFragment fragment;

    public SongComparator2(PlaylistFragment playlistfragment, int i) {
        fragment = playlistfragment;
        sortType = i;
    }

    public int compare(Object obj, Object obj1) {
        return compareSongs((MediaItem)obj, (MediaItem)obj1);
    }

    /**
     * In edit mode sortType is ignored and items sort by name, ascending.
     */
    public int compareSongs(MediaItem mediaitem, MediaItem mediaitem1) {
        int i;
        if (fragment.isEditMode()) {
            i = sortType;
            i = mediaitem.getName().compareTo(mediaitem1.getName());
        } else {
            // 0 and the default sort by path, descending. 1 sorts by display name, ascending. 2
            // sorts by album, descending, and 3 by album, ascending. Every compared field must be
            // non-null.
            switch (sortType) {
            case 0:
                i = mediaitem1.getPath().compareTo(mediaitem.getPath());
                break;

            case 1:
                i = mediaitem.getDisplayName().compareTo(mediaitem1.getDisplayName());
                break;

            case 2:
                i = mediaitem1.getAlbum().compareTo(mediaitem.getAlbum());
                break;

            case 3:
                i = mediaitem.getAlbum().compareTo(mediaitem1.getAlbum());
                break;

            default:
                i = mediaitem1.getPath().compareTo(mediaitem.getPath());
                break;
            }
        }
        return i;
    }
}
