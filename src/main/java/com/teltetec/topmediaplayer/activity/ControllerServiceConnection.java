/*
 * Keeps ControllerActivity.playbackService in step with the binding. It is set from the binder
 * through ShowStub on connect and cleared to null on disconnect, so callers must expect null
 * before connection and after the service goes away.
 */
package com.teltetec.topmediaplayer.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltetec.topmediaplayer.service.ShowStub;
import com.teltetec.topmediaplayer.util.Logger;

class ControllerServiceConnection implements ServiceConnection {
	final ControllerActivity activity;

	// 디폴트 생성자를 이용 엑티비티 데이터를 받는다..
	ControllerServiceConnection(ControllerActivity activity) {
		this.activity = activity;
	}

	// 서비스와 붙었을때..
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.log("binder", "onServiceConnected");
		activity.playbackService = ShowStub.asInterface(service);
	}

	// 서비스가 deattch 된경우.. 
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.log("binder", "onServiceDisconnected");
		activity.playbackService = null;
	}
}
