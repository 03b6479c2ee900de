package com.teltetec.topmediaplayer.scan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore.Audio;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.activity.MainActivity;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;
import com.teltetec.topmediaplayer.util.Stopwatch;

import java.util.Collections;
import java.util.HashSet;

public class MusicScanner {
	private Activity activity;
	


	/**
	 * Orders folderList by the folder name stored in mimeType, through SongComparator.
	 */
	private void sortSongs() {
		Collections.sort(PlayerApplication.folderList, new SongComparator(this));
		PlayerApplication.isInitialized = true;
	}

	
	/**
	 * The handler binds to the Looper of the thread that constructs this scanner.
	 */
	private Handler handler = new ScanHandler(this);
	
	
    public void scan(Activity activity, boolean hasDB) {
    	this.activity = activity;
    	
    	
    	
    	Stopwatch stopwatch = new Stopwatch("getMusicDB()");
    	HashSet<String> discIDList = new HashSet<String>();
		Uri trackUri           = Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cResolver = PlayerApplication.appContext.getContentResolver();

		String[] cursorCols = new String[]
				{
						Audio.Media.ALBUM_ID, // album_id
						Audio.Media.TITLE,    // title
						Audio.Media.ARTIST,   // artist
						Audio.Media.DISPLAY_NAME,
						Audio.Media.DATA,
						Audio.Media.DURATION,
						Audio.Media.DATE_MODIFIED,
						
				};
		
		stopwatch.start();
		// Both lists are cleared first, so a rescan replaces earlier results instead of adding to
		// them.
		PlayerApplication.songList.clear();	
		PlayerApplication.folderList.clear();
		Cursor cursor = cResolver.query(trackUri, cursorCols, null, null, null);

		// The column indexes do not follow the setter names. ALBUM_ID goes to duration, TITLE to
		// artist, ARTIST to displayName, DISPLAY_NAME to album, DATA to name and DATE_MODIFIED to
		// path.
		int album_id     = cursor.getColumnIndex(Audio.Media.ALBUM_ID);
		int title        = cursor.getColumnIndex(Audio.Media.TITLE);
		int artist       = cursor.getColumnIndex(Audio.Media.ARTIST); 
		int album        = cursor.getColumnIndex(Audio.Media.DISPLAY_NAME);
	    int name         = cursor.getColumnIndex(Audio.Media.DATA);
	    int duration     = cursor.getColumnIndex(Audio.Media.DATE_MODIFIED);
	    
	    if (cursor.moveToFirst()) {
	    	do {
				MediaItem mediaItem = new MediaItem();
				mediaItem.setDuration(cursor.getInt(album_id));
				mediaItem.setArtist(cursor.getString(title));
				mediaItem.setDisplayName (cursor.getString(artist));
				mediaItem.setAlbum(cursor.getString(album));
				mediaItem.setName(cursor.getString(name));
				mediaItem.setPath(cursor.getString(duration));

				// 파일 경로에서 상위 폴더 경로를 만든다.
				String[] dirSplit = mediaItem.getName().split("/");
	    		String folderOne = "";
				for (int i = 1; i < dirSplit.length-1; i++) {
					folderOne += "/" + dirSplit[i];
				}
				mediaItem.setMimeType(dirSplit[dirSplit.length-2]);
				mediaItem.setThumbnailPath(folderOne);
				
				// Only names ending in ".mp3" or ".MP3" are kept; other cases such as ".Mp3" are
				// logged and skipped.
				if (mediaItem.getAlbum().endsWith(".mp3") || mediaItem.getAlbum().endsWith(".MP3")) {
					PlayerApplication.songList.add(mediaItem);
					
					Logger.log("date_modified", "date_modified : " + mediaItem.getPath());
					Logger.log("date_modified", "date_modified : " + stopwatch.formatDuration(Integer.parseInt(mediaItem.getPath())));
					// folderList gets only the first song seen in each distinct folder path, so it
					// holds one entry per folder.
					if (!discIDList.contains(mediaItem.getThumbnailPath())) {	
						discIDList.add(mediaItem.getThumbnailPath());
						PlayerApplication.folderList.add(mediaItem);
					}
				} else {
					Logger.log("cs", "otherCount : " + mediaItem.getName());
				}
	    	} while (cursor.moveToNext());
	    }
	    stopwatch.stop();
		Logger.log("TAG", "TAG");
	    
		PlayerApplication.isInitialized = true;
		sortSongs();

		// With a DB, the database is opened and message 0 opens MainActivity after 1 s. Without
		// one, message 1 sets the playback page after 1 s.
		if (hasDB) {
			PlayerApplication.dataHelper = new DbManager(PlayerApplication.appContext);
			PlayerApplication.dataHelper.open();
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			handler.sendEmptyMessageDelayed(1, 1000);
		}

	    try {
	    	cursor.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	final void openMainActivity() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		// finish() removes the scanning activity, so Back does not return to it.
		activity.finish();
	}
    
}
