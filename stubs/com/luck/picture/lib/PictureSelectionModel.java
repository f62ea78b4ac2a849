// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the chained picker options, then
// forResult (the picker) or openExternalPreview (a preview of given images).
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        config.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE returns at the first tap; MULTIPLE (the default) waits for 完成. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    /** Files shown as already picked (matched by path). */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        config.selectedPaths.clear();
        if (selected != null) {
            for (LocalMedia media : selected) {
                if (media != null && media.getPath() != null) {
                    config.selectedPaths.add(media.getPath());
                }
            }
        }
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        config.showCropFrame = show;
        return this;
    }

    /** Shape of the crop (enableCrop): the picked image is cut to this ratio around its centre. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspectRatioX = x;
        config.aspectRatioY = y;
        return this;
    }

    /** Each picked image also gets a smaller JPEG copy (LocalMedia.getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        config.compress = compress;
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        config.camera = camera;
        return this;
    }

    /** Each picked image also gets a cropped copy (LocalMedia.getCutPath). */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        config.freeStyleCropEnabled = enabled;
        return this;
    }

    /** Lists .gif files too. */
    public PictureSelectionModel isGif(boolean gif) {
        config.gif = gif;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        config.previewEggs = previewEggs;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        config.hideBottomControls = hide;
        return this;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notPreviewDownload) {
        config.notPreviewDownload = notPreviewDownload;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    /** Starts the picker; its result comes to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectionConfig.EXTRA, config);
        selector.activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the images full screen, starting at {@code position}. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        Intent intent = new Intent(selector.activity, PicturePreviewActivity.class);
        intent.putExtra(PicturePreviewActivity.EXTRA_PATHS, paths);
        intent.putExtra(PicturePreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PictureSelectionConfig.EXTRA, config);
        selector.activity.startActivity(intent);
    }
}
