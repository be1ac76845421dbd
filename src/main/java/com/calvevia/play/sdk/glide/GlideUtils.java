/*
 * Wraps common Glide loads into an ImageView: plain, with placeholder, with placeholder and error
 * image, center-cropped, rounded, and blurred. Every public method gets its RequestManager from
 * with(), which swaps a destroyed Activity for the application context. The blur is a private
 * BitmapTransformation. It shrinks the cropped image by the sampling factor, then runs a
 * horizontal and a vertical box-average pass of the same radius. Its equals, hashCode and disk
 * cache key all derive from the radius and sampling pair, so Glide caches each pair separately.
 */
package com.calvevia.play.sdk.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 加载图片的常用写法。页面已销毁时改用应用 Context，避免 Glide 抛异常。
 */
public class GlideUtils {

    private static RequestManager with(Context context) {
        // Glide.with on a destroyed Activity throws. The application context avoids that, but the
        // request is then no longer tied to the page's lifecycle.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            context = context.getApplicationContext();
        }
        return Glide.with(context);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * 居中裁剪后圆角，radius 为像素（头像传较大值即成圆形）。
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        // A radius of 0 or less is raised to 1, because RoundedCorners rejects non-positive radii.
        with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * 封面：铺满控件，居中裁剪。
     */
    public static void loadImageWithCover(Context context, String url, ImageView imageView) {
        with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * 模糊背景：先按 sampling 缩小，再做半径 radius 的模糊。
     */
    public static void loadImaBlur(Context context, String url, ImageView imageView, int radius, int sampling) {
        // The crop runs first, so the blur works on the already fitted image.
        with(context).load(url).transform(new CenterCrop(), new BlurTransformation(radius, sampling)).into(imageView);
    }

    private static class BlurTransformation extends BitmapTransformation {
        private final int radius;
        private final int sampling;

        BlurTransformation(int radius, int sampling) {
            this.radius = Math.max(1, radius);
            // A sampling value below 1 would divide by zero in transform, so it is clamped to 1;
            // the radius is kept at 1 or more.
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 1080x1920 source with sampling 4 gives 270x480. Math.max keeps tiny
            // images from producing a zero-sized bitmap.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            // The result keeps this reduced size rather than outWidth x outHeight.
            Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas lets the full-size source, drawn at 0,0, fill the small bitmap.
            // The filter flag smooths the reduction.
            canvas.scale(1f / sampling, 1f / sampling);
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Two one-dimensional passes give the same result as a square window of side 2r+1, at
            // far lower cost.
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /** 沿一个方向求窗口平均，横竖各做一次 */
        private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            // Each line is copied first, so every average reads unblurred values instead of pixels
            // already rewritten in this pass.
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[horizontal ? l * width + i : i * width + l];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, red = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the edges, so n shrinks near borders. Example: r =
                    // 2 at i = 0 covers k = 0..2, so n = 3.
                    for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                        int c = line[k];
                        // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    // Each channel average is truncated by integer division before being packed
                    // back into ARGB.
                    pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Must change whenever radius or sampling changes, or Glide would reuse a disk-cached
            // result made with other settings.
            messageDigest.update(("blur" + radius + "_" + sampling).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ("blur" + radius + "_" + sampling).hashCode();
        }
    }
}
