/*
 * Keeps MainActivity.musicService in step with the bound service: on connect the binder is wrapped
 * through ShowStub.asInterface, and on disconnect the field is set to null.
 */
package com.teltetec.topmediaplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltetec.topmediaplayer.service.ShowStub;
import com.teltetec.topmediaplayer.util.Logger;

class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.log("binder", "onServiceConnected");
        // The ad and rate dialog listeners call show and hide through this reference.
        activity.musicService = ShowStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.log("binder", "onServiceDisconnected");
        activity.musicService = null;
    }
}
