/*
 * Dispatches MusicScanner's delayed messages on the thread whose looper it was created on. What 0
 * opens the main activity through the scanner, what 1 sets PlaybackFragment to page 0, and other
 * codes are ignored.
 */
package com.teltetec.topmediaplayer.scan;

import android.os.Handler;
import android.os.Message;

import com.teltetec.topmediaplayer.PlaybackFragment;

class ScanHandler extends Handler {
	final MusicScanner scanner;

	ScanHandler(MusicScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			scanner.openMainActivity(); 
			break;
		case 1:
			PlaybackFragment.setPage(0);
			break;
		default:
			break;
		}
	}
}
