/*
 * Every message, whatever its code, is handled by passing its arg1 to
 * activity.releasePageResources.
 */
package com.teltetec.topmediaplayer.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.releasePageResources(message.arg1);
    }
}
