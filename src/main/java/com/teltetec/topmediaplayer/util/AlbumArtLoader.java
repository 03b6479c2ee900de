/*
 * Shows album art for MediaItems in ImageViews and caches decoded bitmaps by album id in two
 * tiers. HardCache is access-ordered and holds strong references; past ten entries, it pushes its
 * eldest entry into the static softCache as a SoftReference. displayArtwork shows an item's stored
 * thumbnail or checks both caches. On a miss, it starts an ArtworkTask that decodes a 48x48
 * thumbnail off the main thread and tags the ImageView with a TaskDrawable, so a later request for
 * that view can cancel a stale task. Each loadArtwork call restarts a ten-second timer that
 * empties both tiers.
 */
package com.teltetec.topmediaplayer.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.model.MediaItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumArtLoader {
	
	/**
	 * These options are static and shared by every decode; decodeAlbumArt overwrites their fields
	 * in place on each call.
	 */
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();  
	private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");


	private ImageView viewImageView;
	
    // 최근에 액세스한 아이템을 위한 Cache의 위한 HashMap 
    // 사전 정의된 크기를 초과하면 배출되는 Evict된 아이템 
	private final HashMap hardCache;
	
	// 하드 캐시에서 밀려나 가비지 컬렉션 대상이 되는 아이템의 Cache (소프트 참조)
	static final ConcurrentHashMap softCache = new ConcurrentHashMap(5);
    
    
    private final Handler handler   = new Handler(Looper.getMainLooper());
    private final Runnable clearTask = new ClearCacheTask(this);
    
    public AlbumArtLoader() {
        // 최근에 엑세스한 아이템을 위한 Cache의 위한 HashMap
        // 사전 정의된 크기를 초과하면 배출되는 evict된 아이템
    	hardCache = new HardCache(this, 5, .75f, true);
    }

    // getBitmapFromCache 메서드에서, 먼저 하드 캐시를 체크하고 소프트 캐시의 상태를 확인합니다.
    public Bitmap getBitmapFromCache(Integer key){
        // Keys are album ids taken from getAlbumId(). Zero or negative keys are never looked up.
        if (key <= 0)
            return null;
        
        Logger.log("ImageUtil", "getBitmapFromCache id : " + key);
        Logger.log("ImageUtil", "getBitmapFromCache sHardBitmapCache.size() : " + hardCache.size() + " , sSoftBitmapCache.size() : " + softCache.size());
        // hardcache 먼저 첵
        synchronized (hardCache) {
            Bitmap bitmap = (Bitmap) hardCache.get(key);
            if (bitmap != null) {
                // 최근 사용 항목의 순서를 변경한다.
                // (see LinkedHashMap doc)
                hardCache.remove(key);
                hardCache.put(key, bitmap);
                return bitmap;
            }
        }
        
        // 그렇지 않으면 softcache 첵
       SoftReference<Bitmap> bitmapReference = (SoftReference<Bitmap>)softCache.get(key);
        // A soft hit is returned without being moved back into hardCache.
        if (bitmapReference != null) {
            Bitmap bitmap = bitmapReference.get();
            if (bitmap != null) {
                return bitmap;
            } else {
                //bitmap이 수거되었다면 softcache에서 제거
                softCache.remove(key);
            }
        }
       return null;
    }
        
    // key값이 오는 bitmap을 hardcache에 추가
    public void addBitmapToCache(Integer key, Bitmap bitmap) {
        Logger.log("ImageUtil", "addBitmapToCache id : " + key + " , bitmap : " + bitmap);
        Logger.log("ImageUtil", "addBitmapToCache sHardBitmapCache.size() : " + hardCache.size() + " , sSoftBitmapCache.size() : " + softCache.size());
        if (bitmap != null) {
            // hardcache에 추가
            synchronized (hardCache) {
                // A put that takes the size past ten makes HardCache.removeEldestEntry move the
                // least recently used entry into softCache. Keys are not range-checked here.
                hardCache.put(key, bitmap);
            }
        }
    }
    
    
    /**
     * Returns a task only when the view's current drawable is a TaskDrawable whose task has not
     * been collected. A null view or any other drawable gives null.
     */
    static ArtworkTask getArtworkTask(ImageView imageView) {
        if (imageView != null) {
           Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TaskDrawable) {
                TaskDrawable downloadedDrawable = (TaskDrawable)drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }
    
    /**
     * Opens the album art for the item's album id, decodes it small and stores the bitmap as the
     * item's thumbnail, then returns the same item. If no art file exists, the
     * FileNotFoundException skips straight to closing, and the thumbnail is left as it was.
     */
    MediaItem decodeAlbumArt(Context ActService, MediaItem song) {
        ParcelFileDescriptor pfd = null;
        try {
            Uri uri = ContentUris.withAppendedId(albumArtUri, song.getAlbumId());
           ContentResolver res = ActService.getContentResolver();
           pfd = res.openFileDescriptor(uri, "r");
            
            // First decode with inJustDecodeBounds=true to check dimensions
          decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, decodeOptions);
            int w = decodeOptions.outWidth >> 1;
            int h = decodeOptions.outHeight >> 1;
            
            //최대  width/height 초과할 때까지  2의 곱의 sample size를 계산.
            int sampleSize = 1;
           final int MAX_LEN = 48;
            // The bounds are halved first, then halved again while both exceed 48, doubling
            // sampleSize each time. For a 500x500 image: 250 gives 125 (sample 2), then 62 (4),
            // then 31 (8), so decoding runs at 1/8, about 62x62.
            while (w > MAX_LEN && h > MAX_LEN) {
                w >>= 1;
                h >>= 1;
                sampleSize <<= 1;
            }

            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
           decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inJustDecodeBounds = false;
            Bitmap bm= BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, decodeOptions);
            if (bm != null) {
                // The decoded size rarely comes out at exactly 48, so any other size is rescaled
                // to 48x48, ignoring aspect ratio, and the intermediate bitmap is recycled.
                if(decodeOptions.outWidth != 48 ||
                   decodeOptions.outHeight != 48) {
                    Bitmap tmp = Bitmap.createScaledBitmap(bm, 48, 48, true);
                    bm.recycle();
                    bm = tmp;
                }
            }
            song.setThumbnail(bm);
        } catch (FileNotFoundException e) {
            
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return song;
    }

    // 캐시를 모두 클리어한다.
    public void clearCache() {
        hardCache.clear();
        softCache.clear();
    }
    
    /**
     * Sets the view directly from the album-art URI, with no caching or background work. It falls
     * back to the sjw_title drawable for a null item or when setImageURI leaves no drawable.
     */
    public void setArtwork(MediaItem song, ImageView v) {
        viewImageView = v;
        if (song == null) {
           v.setImageDrawable(PlayerApplication.appContext.getResources().getDrawable(R.drawable.sjw_title));
        } else {
           v.setImageURI(ContentUris.withAppendedId(albumArtUri, song.getAlbumId())
            );
            
           if (v.getDrawable() == null) {
               v.setImageDrawable(PlayerApplication.appContext.getResources().getDrawable(R.drawable.sjw_title));
            }
        }
    }

    private void loadArtwork(MediaItem song, ImageView v) {                      
        scheduleCacheClear();
        // On a cache hit, shouldStartTask still runs to cancel a pending task for a different
        // album on this view; its return value is ignored.
        Bitmap bitmap = getBitmapFromCache(song.getAlbumId());
        if(bitmap == null) {
            startLoadTask(song, v);
        } else {
            v.setAnimation(AnimationUtils.loadAnimation(PlayerApplication.appContext, R.anim.show_alpah));
            shouldStartTask(song, v);
            v.setImageBitmap(bitmap);
        }
    }

    private void startLoadTask(MediaItem song, ImageView v) {  
        if (song == null) {
            v.setImageDrawable(null);
        } 
        
        try {
            if (shouldStartTask(song, v)) {
                final ArtworkTask task = new ArtworkTask(this, v);
                v.setAnimation(AnimationUtils.loadAnimation(PlayerApplication.appContext, R.anim.show_alpah));
                // The placeholder wraps the item's current thumbnail and links the view to the new
                // task; applyResult checks that link before setting the decoded bitmap.
                final TaskDrawable downloadedDrawable = new TaskDrawable(task, PlayerApplication.appContext.getResources(), song.getThumbnail());
               v.setImageDrawable(downloadedDrawable);
                task.execute(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * When the view has no task, this returns true. A task whose item is null or has a different
     * album id is cancelled, and true is returned. It returns false only when the view's task is
     * already loading the same album id.
     */
    private static boolean shouldStartTask(MediaItem song, ImageView v) {
        final ArtworkTask task = getArtworkTask(v);
        if (task != null) {
            final MediaItem bitmapsLoad = task.song;
            if ((bitmapsLoad == null || bitmapsLoad.getAlbumId() != song.getAlbumId()) ||
                (bitmapsLoad != null && bitmapsLoad.getAlbumId() != song.getAlbumId())) {
                task.cancel(true);
            } else {
                // same image is already being loaded - do nothing
                return false;
            }
        }
        return true;
    }

    // 10초 후에 Cache를 클리어하도록 다시 예약한다.
    private void scheduleCacheClear() {
        // Removing the pending clear first keeps only one scheduled, so the ten-second countdown
        // restarts from the latest load.
        handler.removeCallbacks(clearTask);
        handler.postDelayed(clearTask, 10000);
    }

    /**
     * An item that already holds a thumbnail is shown directly, without touching the caches or the
     * clear timer.
     */
    public void displayArtwork(MediaItem song, ImageView albumImage) {
        if (song.getThumbnail() != null) {
            albumImage.setAnimation(AnimationUtils.loadAnimation(PlayerApplication.appContext, R.anim.show_alpah));
            albumImage.setImageBitmap(song.getThumbnail());
        } else {
            loadArtwork(song, albumImage);
        }
    }
}
