/*
 * Tracks the MusicDbFragment banner. A loaded ad hides the fragment's loadingView, and a failed
 * load logs the error code and asks the static MusicDbFragment.adView to load again with the
 * fragment's adRequest.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.util.Logger;

class MusicDbAdListener extends AdListener{

	final MusicDbFragment fragment;
	MusicDbAdListener(final MusicDbFragment parent){
		fragment = parent;
	}
	@Override
	public void onAdLoaded() {
		Logger.log("adLog", "MusicDBFragment : ad - onReceiveAd");
		fragment.loadingView.setVisibility(View.GONE);
		super.onAdLoaded();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Logger.log("adLog", "MusicDBFragment - onAdFailedToLoad : " + errorCode);
		// The same request object is reused, and each later failure triggers another load.
		MusicDbFragment.adView.loadAd(fragment.adRequest);
		super.onAdFailedToLoad(errorCode);
	}
	
}
