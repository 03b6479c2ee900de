/*
 * Message 0 clears activity.paused, the flag AlphaSeekBarListener sets before posting a delayed
 * message 0; other codes are ignored.
 */
package com.teltetec.topmediaplayer.activity;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {

    final ControllerActivity activity;

    ControllerHandler(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0 :
                activity.paused = false;
                break;
        }
    }
}
