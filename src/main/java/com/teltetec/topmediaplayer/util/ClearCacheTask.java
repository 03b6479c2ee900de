package com.teltetec.topmediaplayer.util;

class ClearCacheTask implements Runnable {
	final AlbumArtLoader loader;

	ClearCacheTask(AlbumArtLoader albumArtLoader) {
		loader = albumArtLoader;
	}
	//정기 캐시 클리어를위한 Runnable입니다.
	//자원을 절약하기 위해 캐시는 때로는 정기적으로 삭제됩니다.
	@Override
	public void run() {
		// Empties both the hard and soft caches, on the main looper.
		loader.clearCache();
	}
}
