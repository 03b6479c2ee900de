/*
 * Tracks OptionFragment's static banner. On load it hides loadingText, which refreshTimerAndAd
 * shows before each load. On failure it logs the error code and reloads OptionFragment.adView with
 * the fragment's adRequest.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.util.Logger;

class OptionAdListener extends AdListener {

	final OptionFragment fragment;
	OptionAdListener(final OptionFragment parent){
		fragment = parent;
	}
	
	@Override
	public void onAdLoaded() {
		Logger.log("adLog", "OptionFragment : ad - onReceiveAd");
		fragment.loadingText.setVisibility(View.GONE);
		super.onAdLoaded();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Logger.log("adLog", "OptionFragment - onAdFailedToLoad : " + errorCode);
		OptionFragment.adView.loadAd(fragment.adRequest);
		super.onAdFailedToLoad(errorCode);
	}
}
