/*
 * Posted by updateSeekBar each second while playing, and reruns it to continue the loop.
 */
package com.teltetec.topmediaplayer.service;

class ProgressTask implements Runnable {
	final Mp3Service service;

	ProgressTask(Mp3Service service) {
		this.service = service;
	}

	public void run() {
		service.updateSeekBar();
	}
}
