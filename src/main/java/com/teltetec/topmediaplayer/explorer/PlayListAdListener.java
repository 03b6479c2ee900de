/*
 * Tracks the PlaylistFragment banner. A loaded ad hides the fragment's loadingView, and a failed
 * load logs the error code and asks the static PlaylistFragment.adView to load again with the
 * fragment's adRequest.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.util.Logger;

class PlayListAdListener extends AdListener{

	final PlaylistFragment fragment;
	PlayListAdListener(final PlaylistFragment parent){
		fragment = parent;
	}

	@Override
	public void onAdLoaded() {
		Logger.log("adLog", "PlayListFragment : ad - onReceiveAd");
		fragment.loadingView.setVisibility(View.GONE);
		super.onAdLoaded();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Logger.log("adLog", "PlayListFragment - onAdFailedToLoad : " + errorCode);
		// The same request object is reused, and each later failure triggers another load.
		PlaylistFragment.adView.loadAd(fragment.adRequest);
		super.onAdFailedToLoad(errorCode);
	}
	
}
