/*
 * Builds a view intent from a static market address and starts it from the option fragment.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;

/**
 * Opens the store page of the publisher's other app (smsMarketUrl).
 */
class PastMeClickListener implements View.OnClickListener{

	final OptionFragment fragment;
	PastMeClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(PlayerApplication.smsMarketUrl));
		// Starting through the fragment needs it attached to an activity; if no app handles the
		// address, the platform throws ActivityNotFoundException.
		fragment.startActivity(intent);
	}

}
