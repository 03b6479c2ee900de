package com.teltetec.topmediaplayer.explorer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teltetec.topmediaplayer.PlayerApplication;

/**
 * Opens this app's T store page (tStoreUrl), where questions are asked and answered.
 */
class QnaClickListener implements View.OnClickListener{

	final OptionFragment fragment;
	QnaClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(PlayerApplication.tStoreUrl));
		fragment.startActivity(intent);
	}

}
