/*
 * Hands callers the Picasso instance for a context, so every image load goes through one place.
 */
package com.bytedance.sdk.dp.lib.image;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads images through Picasso.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
