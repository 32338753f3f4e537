/*
 * Bounded set that stores each item as both key and value in an LruCache, evicting the
 * least-recently-used items past maxSize.
 */
package com.lormetor.video.utils;

import android.support.v4.util.LruCache;

public class LruList<T> {
    private LruCache<T, T> cache;

    public LruList(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    public void add(T t) {
        cache.put(t, t);
    }

    public boolean contains(T t) {
        return cache.get(t)!=null;
    }
}
