package com.teltetec.topmediaplayer.explorer;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

/**
 * In select mode, sorting is always by MIME type and sortType is ignored.
 */
class SongComparator implements Comparator {
    final MusicExplorerFragment owner;
    int sortType;

    public SongComparator(MusicExplorerFragment owner, int type) {
        this.owner = owner;
        sortType = type;
    }

    public int compareSongs(MediaItem song1, MediaItem song2) {
        int result;
        if (owner.isSelectMode()) {
            switch (sortType) {
                default:
                    result = song1.getMimeType().compareTo(song2.getMimeType());
                    break;
            }
        } else {
            // Types 1 and 3 sort ascending, by display name and by album. Type 2 sorts by album
            // descending. Type 0 and any unknown value sort by path descending.
            switch (sortType) {
                case 1:
                    result = song1.getDisplayName().compareTo(song2.getDisplayName());
                    break;
                case 0:
                    result = song2.getPath().compareTo(song1.getPath());
                    break;
                case 2:
                    result = song2.getAlbum().compareTo(song1.getAlbum());
                    break;
                case 3:
                    result = song1.getAlbum().compareTo(song2.getAlbum());
                    break;
                default:
                    result = song2.getPath().compareTo(song1.getPath());
                    break;
            }
        }
        return result;
    }

    public int compare(Object o1, Object o2) {
        MediaItem song1 = (MediaItem) o1;
        MediaItem song2 = (MediaItem) o2;
        return compareSongs(song1, song2);
    }
}
