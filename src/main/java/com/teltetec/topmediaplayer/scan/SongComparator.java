package com.teltetec.topmediaplayer.scan;

import com.teltetec.topmediaplayer.model.MediaItem;

import java.util.Comparator;

class SongComparator implements Comparator<MediaItem> {
	final MusicScanner scanner;

	SongComparator(MusicScanner scanner) {
		this.scanner = scanner;
	}

	public int compareSongs(MediaItem song1, MediaItem song2) {
		// Sorts by the folder name that the scanner stores in each item. String.compareTo is
		// case-sensitive, so "Zoo" sorts before "music".
		return song1.getFolderName().compareTo(song2.getFolderName());
	}

	@Override
	public int compare(MediaItem song1, MediaItem song2) {
		return compareSongs(song1, song2);
	}
}
