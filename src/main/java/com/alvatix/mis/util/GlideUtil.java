/*
 * Thin wrappers that start Glide loads into an ImageView, optionally circle-cropped, with a
 * resource id shown while loading or after a failure.
 */
package com.alvatix.mis.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 封装
 */
public class GlideUtil {

    public static void loadCircle(Context context, String imgUrl, ImageView iv, int errorId) {
        // Glide.with throws for a destroyed Activity, so the load is skipped instead.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }


        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        options.error(errorId);

        // The errorId image, also circle-cropped, serves as the thumbnail until the URL loads.
        Glide.with(context).load(imgUrl).apply(options).thumbnail(
                Glide.with(context)
                        .load(errorId)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())))
                .into(iv);
    }

    public static void load(Context context, String imgUrl, ImageView iv, int errorId) {

        // One resource serves as both placeholder and error image, with no cropping.
        Glide.with(context).load(imgUrl).apply(new RequestOptions().placeholder(errorId).error(errorId)).into(iv);
    }

    public static void load(Context context, Drawable drawable, ImageView iv) {
        Glide.with(context).load(drawable).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv);
    }
}
