/*
 * Drives the main screen's exit around an interstitial ad: a loaded ad dismisses loadingDialog and
 * is shown, while a failed load or a closed ad restores the player UI, saves the playback position
 * and finishes the activity. Both exit paths run the same steps. If media is playing, the shared
 * rootView is made visible, or the bound music service is told to show when rootView is null.
 * Otherwise the service is told to hide.
 */
package com.teltetec.topmediaplayer.activity;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.util.Logger;

class InterstitialAdListener extends AdListener {

    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Logged as onReceiveAd: loadingDialog is dismissed first, then the interstitial is shown.
     */
    @Override
    public void onAdLoaded() {
        Logger.log("adLog", "AdInterstitial : ad - onReceiveAd");

        activity.loadingDialog.dismiss();
        activity.showInterstitialIfReady();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log("adLog", "AdInterstitial - onAdFailedToLoad : " + errorCode);

        if (PlayerApplication.mediaPlayer.isPlaying()) {
            // Both playing branches do nothing while colorScreenOpen is true, so nothing is shown
            // over that screen.
            if (PlayerApplication.rootView != null && !PlayerApplication.colorScreenOpen) {
                PlayerApplication.rootView.setVisibility(View.VISIBLE);
                PlayerApplication.activePlayer = 2000;
            }
            if (PlayerApplication.rootView == null && PlayerApplication.mediaPlayer.isPlaying()
                    && !PlayerApplication.colorScreenOpen) {
                try {
                    activity.musicService.show();
                } catch (RemoteException e) {
                    // A failed remote call is only printed, so saving the position and finish
                    // still run.
                    e.printStackTrace();
                }
            }
        } else {
            try {
                activity.musicService.hide();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // savedPosition is written to preferences as "mp3_position" before the activity finishes.
        activity.prefsEditor.putInt("mp3_position", PlayerApplication.savedPosition);
        activity.prefsEditor.commit();
        // Only the failure path dismisses loadingDialog before finishing.
        activity.loadingDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onAdClosed() {
        Logger.log("adLog", "AdInterstitial - onAdClosed");

        // Mirrors onAdFailedToLoad step for step up to finish; keep both in step when changing the
        // restore logic.
        if (PlayerApplication.mediaPlayer.isPlaying()) {
            if (PlayerApplication.rootView != null && !PlayerApplication.colorScreenOpen) {
                PlayerApplication.rootView.setVisibility(View.VISIBLE);
                PlayerApplication.activePlayer = 2000;
            }
            if (PlayerApplication.rootView == null && PlayerApplication.mediaPlayer.isPlaying()
                    && !PlayerApplication.colorScreenOpen) {
                try {
                    activity.musicService.show();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                activity.musicService.hide();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        activity.prefsEditor.putInt("mp3_position", PlayerApplication.savedPosition);
        activity.prefsEditor.commit();
        // The close path finishes right after saving and leaves loadingDialog as it is.
        activity.finish();
    }
}
