/*
 * Keeps one process-wide loader that decodes asset images on a single background thread, caches
 * them by path and hands the results back on the main thread. Callers first tag the target view
 * with the path. The posted callback fills the view only while that tag still matches, then clears
 * it.
 */
package com.mivorio.dev518376.app490893;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets off the main thread and keeps the recent ones in memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    /**
     * The default sizeOf counts entries, so at most 32 drawables stay cached and the least
     * recently used is dropped.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // The application context keeps the singleton from holding the first caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null and loads it in the background,
     * then sets it on the request's view only if the view's tag still names the asset.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageRequest request) {
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                // A missing or unreadable asset returns here without posting anything, so the view
                // keeps its tag and shows no image.
                try (InputStream in = context.getAssets().open(assetPath)) {
                    drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache and the views are touched only on the main thread. Two
                        // requests for one path made before the first finishes each decode it.
                        cache.put(assetPath, drawable);
                        if (request.assetPath.equals(request.view.getTag())) {
                            request.view.setImageDrawable(drawable);
                            request.view.setTag(null);
                        }
                    }
                });
            }
        });
        return null;
    }
}
