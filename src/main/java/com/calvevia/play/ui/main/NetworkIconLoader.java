/*
 * Loads a bottom-menu icon from a URL with Glide, scales it to a 24dp square and sets it on the
 * menu item. It falls back to the drawable resource when the URL is empty, the load fails or Glide
 * clears the request.
 */
package com.calvevia.play.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class NetworkIconLoader {
    public static void loadMenuItemIcon(Context context, String imageUrl, MenuItem menuItem, int defaultResource) {
        // An empty URL sets the fallback at once and starts no request.
        if (TextUtils.isEmpty(imageUrl)) {
            menuItem.setIcon(defaultResource);
            return;
        }

        // Glide.with(context) ties the request to the context's lifecycle, and the bitmap is
        // delivered to the target later.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        // 将Bitmap缩放到24dp
                        int sizeInPixels = (int) (24 * context.getResources().getDisplayMetrics().density);
                        // 24dp in pixels: density 2.0 gives 48 and 2.75 gives 66, and the cast
                        // truncates fractional results. The bitmap is stretched to a square, so a
                        // non-square source is distorted.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, sizeInPixels, sizeInPixels, true);

                        Drawable drawable = new BitmapDrawable(context.getResources(), scaledBitmap);
                        menuItem.setIcon(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Glide calls this when the request is cleared and its bitmap may be
                        // reused, so the icon goes back to the fallback instead of keeping that
                        // bitmap.
                        menuItem.setIcon(defaultResource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        menuItem.setIcon(defaultResource);
                    }
                });
    }
}
