/*
 * Holds cover bitmaps in memory under caller-chosen string keys, and the limit counts total bytes
 * rather than entries. One instance is created lazily and shared by all callers. get and put
 * ignore null keys, getBtimapCacheSize reports the bytes in use, and clearBitmapCache evicts every
 * entry.
 */
package com.calvevia.play.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 封面图的内存缓存（SystemTools.setBitmapToImg 使用），按字节计量，占可用内存的 1/8。
 * 设置页把它的大小计入缓存总量，清除缓存时一并清空。
 */
public class BitmapCache {

    private static volatile BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // One eighth of the heap limit, capped so it fits LruCache's int size; for example, a 256
        // MB limit gives 32 MB.
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weighing each entry by its byte count makes both the limit and size() count
                // bytes.
                return value.getByteCount();
            }
        };
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public long getBtimapCacheSize() {
        return cache.size();
    }

    public void clearBitmapCache() {
        cache.evictAll();
    }
}
