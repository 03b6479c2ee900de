/*
 * Binder that Mp3Service.onBind returns. show creates the overlay, and hide removes the foreground
 * notification.
 */
package com.teltetec.topmediaplayer.service;

import com.teltetec.topmediaplayer.util.Logger;

class ShowBinder extends ShowStub {
	final Mp3Service service;

	ShowBinder(Mp3Service service) {
		this.service = service;
	}

	public void show() {
		Logger.log("binder", "mBinder.show()");
		service.showOverlay();
	}

	public void hide() {
		service.hideNotification();
	}
}
