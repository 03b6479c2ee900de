package com.teltetec.topmediaplayer.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

// Drawable의 subclass는 TaskDrawable 클래스의 부모 위젯과 연관된 작업 데 사용됩니다.
// 또한 해당 태스크를 검색하는 메소드 (AsyncTask)를 포함합니다.
// 이 Drawable은 ImageView에 설정됩니다.
//이 특별한 드로어 블은 AsyncTask에 대한 약한 참조를 포함하고 있습니다.
class TaskDrawable extends BitmapDrawable {
    /**
     * The task is held weakly, so the drawable alone does not keep a finished task alive.
     * getTask() then returns null.
     */
    private final WeakReference taskRef;
    
    public TaskDrawable(ArtworkTask artworkTask, Resources resources, Bitmap bitmap) {
        super(bitmap);
        taskRef = new WeakReference<ArtworkTask>(artworkTask);
    }

    public ArtworkTask getTask() {
        return (ArtworkTask) taskRef.get();
    }
}
