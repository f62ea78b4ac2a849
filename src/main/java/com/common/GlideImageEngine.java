/*
 * Adapts PictureSelector's image-loading hook to Glide: each call starts a Glide request tied to
 * the given context that loads the url into the image view.
 */
package com.common;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector的图片加载引擎，用Glide加载
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
