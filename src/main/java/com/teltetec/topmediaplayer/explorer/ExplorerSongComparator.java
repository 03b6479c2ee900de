package com.teltetec.topmediaplayer.explorer;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

/**
 * While the folders are shown, sorting is always by folder name and sortType is ignored.
 */
class ExplorerSongComparator implements Comparator {
    final MusicExplorerFragment owner;
    int sortType;

    public ExplorerSongComparator(MusicExplorerFragment owner, int type) {
        this.owner = owner;
        sortType = type;
    }

    public int compareSongs(MediaItem song1, MediaItem song2) {
        int result;
        if (owner.isShowingFolders()) {
            switch (sortType) {
                default:
                    result = song1.getFolderName().compareTo(song2.getFolderName());
                    break;
            }
        } else {
            // Types 1 and 3 sort ascending, by artist and by file name. Type 2 sorts by file name
            // descending. Type 0 and any unknown value sort by date modified descending.
            switch (sortType) {
                case 1:
                    result = song1.getArtist().compareTo(song2.getArtist());
                    break;
                case 0:
                    result = song2.getDateModified().compareTo(song1.getDateModified());
                    break;
                case 2:
                    result = song2.getFileName().compareTo(song1.getFileName());
                    break;
                case 3:
                    result = song1.getFileName().compareTo(song2.getFileName());
                    break;
                default:
                    result = song2.getDateModified().compareTo(song1.getDateModified());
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
