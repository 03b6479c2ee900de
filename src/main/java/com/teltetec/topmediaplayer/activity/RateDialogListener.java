/*
 * Handles the rate prompt. Confirming opens PlayerApplication.marketUrl in a viewer and sets
 * "marget_check", so PromptDialogListener later goes straight to the ad. Cancelling shows
 * loadingDialog and loads an interstitial, whose listener then finishes the activity.
 */
package com.teltetec.topmediaplayer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.dialog.ResultCallback;

class RateDialogListener implements ResultCallback {

    final MainActivity activity;

    RateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PlayerApplication.marketUrl));
        activity.startActivity(intent);

        activity.prefsEditor.putBoolean("marget_check", true);
        activity.prefsEditor.commit();

        if (PlayerApplication.mediaPlayer.isPlaying()) {
            // finish sits inside the try, so if show throws, the activity stays open.
            try {
                activity.musicService.show();
                activity.finish();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
        activity.loadingDialog.show();
        activity.loadInterstitialAd();
    }
}
