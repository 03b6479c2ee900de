/*
 * Reads every audio row from external MediaStore. It keeps files ending in ".mp3" or ".MP3" in
 * PlayerApplication.songList and adds the first such song from each parent folder to
 * PlayerApplication.folderList. scan clears both shared lists, fills them from the cursor, sorts
 * folderList by folder name through SongComparator and marks the application initialized. It then
 * posts a delayed message to ScanHandler. With a database, it opens DbManager, and a second later
 * MainActivity opens and the calling activity finishes; without one, PlaybackFragment is set to
 * page 0. openMainActivity relies on the activity that scan stores.
 */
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
	 * Orders folderList by folder name, through SongComparator.
	 */
	private void sortSongs() {
		Collections.sort(PlayerApplication.folderList, new SongComparator(this));
		PlayerApplication.isInitialized = true;
	}

	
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
		PlayerApplication.songList.clear();	
		PlayerApplication.folderList.clear();
		// The query has no selection, so it returns every audio row. The DURATION column is
		// requested but never read.
		Cursor cursor = cResolver.query(trackUri, cursorCols, null, null, null);

		int album_id     = cursor.getColumnIndex(Audio.Media.ALBUM_ID);
		int title        = cursor.getColumnIndex(Audio.Media.TITLE);
		int artist       = cursor.getColumnIndex(Audio.Media.ARTIST); 
		int displayName  = cursor.getColumnIndex(Audio.Media.DISPLAY_NAME);
	    int data         = cursor.getColumnIndex(Audio.Media.DATA);
	    int dateModified = cursor.getColumnIndex(Audio.Media.DATE_MODIFIED);
	    
	    if (cursor.moveToFirst()) {
	    	do {
				MediaItem mediaItem = new MediaItem();
				mediaItem.setAlbumId(cursor.getInt(album_id));
				mediaItem.setTitle(cursor.getString(title));
				mediaItem.setArtist (cursor.getString(artist));
				mediaItem.setFileName(cursor.getString(displayName));
				mediaItem.setPath(cursor.getString(data));
				mediaItem.setDateModified(cursor.getString(dateModified));

				// 파일 경로에서 상위 폴더 경로를 만든다.
				String[] dirSplit = mediaItem.getPath().split("/");
	    		// The parent folder comes from the split path. For example, "/storage/music/a.mp3"
	    		// splits into ["", "storage", "music", "a.mp3"]; the loop joins indexes 1 to 2
	    		// into "/storage/music", and the folder name is "music".
	    		String folderOne = "";
				for (int i = 1; i < dirSplit.length-1; i++) {
					folderOne += "/" + dirSplit[i];
				}
				mediaItem.setFolderName(dirSplit[dirSplit.length-2]);
				mediaItem.setFolderPath(folderOne);
				
				if (mediaItem.getFileName().endsWith(".mp3") || mediaItem.getFileName().endsWith(".MP3")) {
					PlayerApplication.songList.add(mediaItem);
					
					Logger.log("date_modified", "date_modified : " + mediaItem.getDateModified());
					Logger.log("date_modified", "date_modified : " + stopwatch.formatDuration(Integer.parseInt(mediaItem.getDateModified())));
					// discIDList holds the folder paths already seen, so folderList gets one item
					// per folder: the first song the cursor returns from it.
					if (!discIDList.contains(mediaItem.getFolderPath())) {	
						discIDList.add(mediaItem.getFolderPath());
						PlayerApplication.folderList.add(mediaItem);
					}
				} else {
					Logger.log("cs", "otherCount : " + mediaItem.getPath());
				}
	    	} while (cursor.moveToNext());
	    }
	    stopwatch.stop();
		Logger.log("TAG", "TAG");
	    
		PlayerApplication.isInitialized = true;
		sortSongs();

		if (hasDB) {
			PlayerApplication.dataHelper = new DbManager(PlayerApplication.appContext);
			PlayerApplication.dataHelper.open();
			// The one-second delay defers ScanHandler's case 0, which opens MainActivity.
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

	/**
	 * Starts MainActivity from the activity saved by scan, then finishes that activity so it
	 * leaves the back stack.
	 */
	final void openMainActivity() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
    
}
