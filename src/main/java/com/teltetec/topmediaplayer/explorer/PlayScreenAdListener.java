/*
 * Hides the play screen's loading text once a banner arrives, and on failure asks the static
 * AdView to load again with the fragment's stored AdRequest.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.util.Logger;

class PlayScreenAdListener extends AdListener {
    final PlayScreenFragment playScreen;

    PlayScreenAdListener(PlayScreenFragment original) {
        playScreen = original;
    }

    @Override
    public void onAdLoaded() {
    	Logger.log("adLog", "PlayScreenFragment : ad - onReceiveAd");
    	playScreen.loadingView.setVisibility(View.GONE);
    	super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    	Logger.log("adLog", "PlayScreenFragment - onAdFailedToLoad : " + errorCode);
    	// A failure triggers another load straight away, and every later failure does the same,
    	// with no count or delay.
    	PlayScreenFragment.adView.loadAd(playScreen.adRequest);
    	super.onAdFailedToLoad(errorCode);
    }
}
