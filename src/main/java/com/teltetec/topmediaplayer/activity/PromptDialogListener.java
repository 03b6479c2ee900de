/*
 * Acts on confirmation of an input dialog; cancel does nothing.
 */
package com.teltetec.topmediaplayer.activity;

import com.teltetec.topmediaplayer.dialog.InputDialog;
import com.teltetec.topmediaplayer.dialog.ResultCallback;

class PromptDialogListener implements ResultCallback {

    final MainActivity activity;
    private final InputDialog dialog;

    PromptDialogListener(MainActivity activity, InputDialog d) {
        this.activity = activity;
        dialog = d;
    }

    @Override
    public void onConfirm() {
        // "marget_check" becomes true once the rate dialog is confirmed. Then confirming goes
        // straight to loadingDialog and the interstitial; otherwise this dialog closes and
        // showPlayMrDialog runs.
        if (activity.prefs.getBoolean("marget_check", false)) {
            activity.loadingDialog.show();
            activity.loadInterstitialAd();
        } else {
            dialog.dismiss();
            activity.showPlayMrDialog();
        }
    }

    @Override
    public void onCancel() {}
}
