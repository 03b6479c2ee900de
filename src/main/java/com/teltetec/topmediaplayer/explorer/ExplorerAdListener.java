/*
 * Reacts to the explorer banner's ad events. A loaded ad hides the fragment's loading text. A
 * failed load logs the error code and requests a new ad on the static banner, using the fragment's
 * request.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.util.Logger;

class ExplorerAdListener extends AdListener {

    final MusicExplorerFragment fragment;

    ExplorerAdListener(MusicExplorerFragment musicExplorerFragment) {
        this.fragment = musicExplorerFragment;
    }

    @Override
    public void onAdLoaded() {
        Logger.log("adLog", "MusicExplorerFragment : ad - onReceiveAd");
        fragment.loadingView.setVisibility(View.GONE);
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log("adLog", "MusicExplorerFragment - onAdFailedToLoad : " + errorCode);
        MusicExplorerFragment.adView.loadAd(fragment.adRequest);
        super.onAdFailedToLoad(errorCode);
    }
}
