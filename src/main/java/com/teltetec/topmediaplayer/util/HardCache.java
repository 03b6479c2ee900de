/*
 * A LinkedHashMap that Java consults after each put through removeEldestEntry. Once the size
 * exceeds ten, the eldest entry, which is the least recently accessed in access order, is copied
 * into AlbumArtLoader.softCache as a SoftReference and then removed.
 */
package com.teltetec.topmediaplayer.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class HardCache extends LinkedHashMap {
    
	final AlbumArtLoader loader;


	HardCache(AlbumArtLoader albumArtLoader, int i, float f, boolean flag) {
        super(i, f, flag);
		loader = albumArtLoader;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry entry) {
        // The eleventh put evicts one entry, keeping the size at ten. This limit is separate from
        // the initial capacity of 5.
        if (size() > 10) {
            // 밀려난 항목은 soft cache로 옮긴다
            AlbumArtLoader.softCache.put((Integer)entry.getKey(), new SoftReference<Bitmap>((Bitmap)entry.getValue()));
            return true;
        } else {
            return false;
        }
    }
    
}
