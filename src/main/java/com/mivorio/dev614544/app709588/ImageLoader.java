/*
 * Holds decoded asset images in a process-wide LRU cache sized in bytes. On a miss it starts an
 * ImageLoadTask, which later puts its result back through put. Callers get a drawable at once on a
 * hit or null on a miss, so on a miss they must let the task fill the view.
 */
package com.mivorio.dev614544.app709588;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Keeps decoded photos in memory, an eighth of the app's memory class at most, and starts the load
 * of those it does not hold.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The limit is an eighth of the memory class in bytes: a memory class of 64 gives
        // 64*1024*1024/8 = 8,388,608.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Entries are measured in bitmap bytes, so the limit above counts bytes, not
                // entries.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context, and the first caller's device memory class fixes
            // the cache size.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset path at once; when there is none, starts the task
     * that loads it and returns null.
     */
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // An AsyncTask can run only once, so each call needs a fresh task; on a hit the task
            // is never executed. The thread pool lets several pages load at once.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
