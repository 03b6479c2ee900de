/*
 * Starts a media rescan from the options screen. It broadcasts ACTION_MEDIA_MOUNTED for the
 * external storage root, shows a short "Scanning..." toast, then runs the app's MusicScanner with
 * false as its second argument.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.teltetec.topmediaplayer.scan.MusicScanner;

class MediaScanClickListener implements View.OnClickListener {

	final
	OptionFragment fragment;
	MediaScanClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(View v) {
		// Newer platforms refuse this system broadcast to apps; the app's own scan below still runs.
		try {
			fragment.getActivity().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.parse("file://"
									+ Environment.getExternalStorageDirectory())));
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		Toast.makeText(fragment.getActivity(), "Scanning...", Toast.LENGTH_SHORT)
				.show();
		MusicScanner scanner = new MusicScanner();
		scanner.scan(fragment.getActivity(), false);
	}
}
