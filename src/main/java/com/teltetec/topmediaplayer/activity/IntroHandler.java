/*
 * Runs queued intro steps by message code: 0 opens the main activity, 1 sets the playback fragment
 * to page 0 and 2 sets up the language; other codes do nothing.
 */
package com.teltetec.topmediaplayer.activity;

import android.os.Handler;
import android.os.Message;

import com.teltetec.topmediaplayer.PlaybackFragment;

class IntroHandler extends Handler {

    final IntroActivity activity;

    IntroHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0 :
                activity.goToMainActivity();
                break;
            case 1 :
                PlaybackFragment.setPage(0);
                break;
            case 2 :
                activity.setupLanguage();
                break;
        }
    }
}
