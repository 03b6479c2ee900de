package com.teltetec.topmediaplayer.explorer;

import android.view.View;

import com.teltetec.topmediaplayer.explorer.AdListener;
import com.teltetec.topmediaplayer.util.Logger;

class ExplorerAdListener extends AdListener {

    final MusicExplorerFragment fragment;

    ExplorerAdListener(MusicExplorerFragment musicExplorerFragment) {
        this.fragment = musicExplorerFragment;
    }

    @Override
    public void a() {
        // Once an ad arrives the loading text is hidden.
        Logger.log("adLog", "MusicExplorerFragment : ad - onReceiveAd");
        fragment.loadingView.setVisibility(View.GONE);
        super.a();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log("adLog", "MusicExplorerFragment - onAdFailedToLoad : " + errorCode);
        // Every failure immediately requests another ad with the same request, and this repeats
        // until one loads.
        MusicExplorerFragment.adView.loadAd(fragment.adRequest);
        super.onAdFailedToLoad(errorCode);
    }
}
