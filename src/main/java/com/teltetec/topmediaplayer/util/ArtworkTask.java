/*
 * Decodes one MediaItem's album art on a background thread through AlbumArtLoader.decodeAlbumArt.
 * On the main thread, it caches the resulting thumbnail and shows it in its view. doInBackground
 * and onPostExecute only delegate to decodeInBackground and applyResult.
 */
package com.teltetec.topmediaplayer.util;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;

import java.lang.ref.WeakReference;

// 앨범 아트를 백그라운드에서 디코딩하고,
// 대상 ImageView는 약한 참조로만 보관합니다.
class ArtworkTask extends AsyncTask<MediaItem, Void, MediaItem> {
	final AlbumArtLoader loader;

	public ArtworkTask(AlbumArtLoader albumArtLoader, ImageView imageView) {
		super();
		loader = albumArtLoader;
		imageRef = new WeakReference<ImageView>(imageView);
	}

	protected MediaItem decodeInBackground(MediaItem[] songs) {
		// Only the first item is decoded; any further arguments are ignored.
		return loader.decodeAlbumArt(PlayerApplication.appContext, songs[0]);
	}

	//백그라운드 작업의 결과를 적용합니다.
	//태스크가 취소되지 않은 경우에만 호출됩니다.
	protected void applyResult(MediaItem image) {
		isCancelled();
		// The thumbnail is cached under its album id even if the view is gone or reused. A null
		// thumbnail is dropped by addBitmapToCache.
		loader.addBitmapToCache(Integer.valueOf(image.getAlbumId()), image.getThumbnail());
		if (imageRef != null) {
			ImageView imageView = imageRef.get();
			// A collected view makes imageRef.get() return null, and getArtworkTask then returns
			// null, so nothing is set.
			ArtworkTask bitmapWorkerTask = AlbumArtLoader.getArtworkTask(imageView);

			// 현재 위치에 할당 된 ImageView 인스턴스 인 경우에만 설정
			if ((null != bitmapWorkerTask) && (this == bitmapWorkerTask) && image.getThumbnail() != null) {
				imageView.setAnimation(AnimationUtils.loadAnimation(PlayerApplication.appContext, R.anim.show_alpah));
				imageView.setImageBitmap(image.getThumbnail());
			}
		}
	}

	@Override
	protected void onPostExecute(MediaItem bitmap) {
		applyResult(bitmap);
	}

	@Override
	protected MediaItem doInBackground(MediaItem[] objects) {
		return decodeInBackground(objects);
	}

	private final WeakReference<ImageView> imageRef;
	MediaItem song;
}
