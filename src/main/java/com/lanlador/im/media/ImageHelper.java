/*
 * Starts image capture or gallery picking for an Activity, and the results come back through its
 * onActivityResult. takePicture creates an empty .jpg in the external cache and hands the camera
 * app a Uri to write into, returning the File so the caller can read it once the TAKE_PHOTO result
 * arrives. openGallery opens the PictureSelector image picker, whose result arrives under
 * PictureConfig.CHOOSE_REQUEST.
 */
package com.lanlador.im.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.briviria.utils.IOUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.UUID;

public class ImageHelper {

    /**
     * Request code passed to startActivityForResult by takePicture.
     */
    public static final int TAKE_PHOTO = 995;

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static File takePicture(Activity activity) {
        File imageFile = new File(activity.getExternalCacheDir(), UUID.randomUUID().toString() + ".jpg");
        if (imageFile.exists() && imageFile.canWrite()) {
            imageFile.delete();
        }
        // Returns null without launching the camera if the empty target file cannot be created.
        if (!IOUtil.createFile(imageFile)) {
            return null;
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(imageFile);
        } else {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(takeIntent, TAKE_PHOTO);
        // The camera app writes into this file, so it holds the photo only after a successful
        // TAKE_PHOTO result.
        return imageFile;
    }

    public static void openGallery(Activity activity, int limit) {
        select(activity, limit, true);
    }

    /**
     * Lets the user pick 1 to `limit` images, GIFs included, with a camera shortcut in the picker
     * when isCamera is true.
     */
    private static void select(Activity activity, int limit, boolean isCamera) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .isGif(true)
                .maxSelectNum(limit)
                .minSelectNum(1)
                .isCamera(isCamera)
                .previewEggs(true)
                .hideBottomControls(false)
                .freeStyleCropEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
