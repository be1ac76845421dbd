/*
 * Configures Glide for the whole app: a memory cache sized to hold about two screens of images, a
 * 250 MB disk cache under its own folder in the app's internal cache directory, and default
 * request options used by every load. Manifest module parsing is turned off, so Glide does not
 * look up legacy modules declared in the manifest.
 */
package com.calvevia.play.sdk.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.calvevia.play.R;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置内存缓存
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        // MemorySizeCalculator derives the byte budget from the device's screen size and memory
        // class, and the LRU cache evicts the least recently used images past that size.
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        //设置磁盘缓存 为250m
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "video_covers_cache", 1024 * 1024 * 250));
        // RESOURCE stores only the decoded, transformed result on disk. The mipmap is the error
        // image for any request that sets no error drawable of its own.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.seatimg);
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
