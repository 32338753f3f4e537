/*
 * Caches decoded drawable resources by resource id in a static map of soft references. It decodes
 * again whenever an entry is missing, has been cleared by the garbage collector, or fails
 * GraphicsUtils.isBitmapValid.
 */
package com.lormetor.video.utils;

import android.graphics.Bitmap;

import com.lormetor.video.App;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

    private static final String tag = "Meshing." + BitmapCache.class.getSimpleName();

    private static final Map<Integer, SoftReference<Bitmap>> cache =
            new HashMap<Integer, SoftReference<Bitmap>>();

    public static Bitmap getBitmap(int resId) {
        SoftReference<Bitmap> bitmapRef = cache.get(resId);
        Bitmap result = (bitmapRef != null && GraphicsUtils.isBitmapValid(bitmapRef.get()) ?
                bitmapRef.get() : null);

        // A failed decode caches a reference to null, so the next call for that id decodes again.
        if (result == null) {
            result = GraphicsUtils
                    .decodeResource(App.getInstance().getResources(), resId);
            bitmapRef = new SoftReference<Bitmap>(result);
            cache.put(resId, bitmapRef);
        }
        return result;
    }
}
