/*
 * Binder interface whose show and hide calls ShowBinder maps to the overlay and the notification.
 */
package com.teltetec.topmediaplayer.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IShow extends IInterface {

	void show() throws RemoteException;

	void hide() throws RemoteException;

}
