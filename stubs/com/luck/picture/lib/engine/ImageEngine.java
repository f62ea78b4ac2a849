// Stand-in for PictureSelector 2.x (com.luck.picture.lib): how the picker's preview loads an image
// (a local path or a URL) into a view; the app passes its Glide-based one.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
