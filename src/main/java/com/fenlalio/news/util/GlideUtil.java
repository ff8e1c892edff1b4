/*
 * Wraps a single Glide request that loads the string model into the image view with the caller's
 * options, tied to the given activity's lifecycle.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {
    public static void loadImage(Activity activity, ImageView imageView, String model, RequestOptions requestOptions) {
        Glide.with(activity)
                .load(model)
                .apply(requestOptions)
                .into(imageView);
    }
}
