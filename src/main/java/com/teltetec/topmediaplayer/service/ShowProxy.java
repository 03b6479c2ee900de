/*
 * Turns show and hide into binder transactions: each writes the interface token, sends its code
 * and rethrows any exception the remote side reported.
 */
package com.teltetec.topmediaplayer.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for a binder from another process. Codes 1 (show) and 2 (hide) match ShowStub.onTransact.
 */
class ShowProxy implements IShow {
	private final IBinder remote;

	ShowProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	private void call(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.teltetec.topmediaplayer.service.IShow");
			// Flags 0 waits for the reply; the finally returns both parcels to the pool even when
			// this throws.
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void show() throws RemoteException {
		call(1);
	}

	public void hide() throws RemoteException {
		call(2);
	}
}
