/*
 * Binder stub for IShow. The constructor registers the object under the interface descriptor.
 * asInterface returns that local object for same-process binders and wraps any other binder in a
 * ShowProxy. onTransact dispatches code 1 to show and code 2 to hide.
 */
package com.teltetec.topmediaplayer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ShowStub extends Binder implements IShow {

	public ShowStub() {
		this.attachInterface(this, "com.teltetec.topmediaplayer.service.IShow");
	}

	public static IShow asInterface(IBinder obj) {

		if (obj == null) {
			return null;
		}

		IInterface iin = obj
				.queryLocalInterface("com.teltetec.topmediaplayer.service.IShow");

		if (iin != null && iin instanceof IShow) {

			return (IShow) iin;
		}
		return new ShowProxy(obj);
	}

	public IBinder asBinder() {

		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {

		case IBinder.INTERFACE_TRANSACTION:

			reply.writeString("com.teltetec.topmediaplayer.service.IShow");
			return true;

		case 1:
			// enforceInterface checks that the caller wrote the same descriptor first, then the
			// reply records that no exception occurred.
			data.enforceInterface("com.teltetec.topmediaplayer.service.IShow");

			this.show();

			reply.writeNoException();
			return true;

		case 2:
			data.enforceInterface("com.teltetec.topmediaplayer.service.IShow");

			this.hide();

			reply.writeNoException();
			return true;

		default:
			break;
		}
		// Any other code falls back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
