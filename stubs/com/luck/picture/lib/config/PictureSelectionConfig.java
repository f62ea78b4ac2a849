// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options set on a PictureSelectionModel,
// carried to the picker Activity in its intent.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureSelectionConfig implements Serializable {
    public static final String EXTRA = "picture_selection_config";

    /** Set by loadImageEngine; used by the preview (it cannot travel in an intent). */
    public static ImageEngine imageEngine;

    public int mimeType = PictureMimeType.ofImage();
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int selectionMode = PictureConfig.MULTIPLE;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public boolean showCropFrame = true;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean compress;
    public boolean camera = true;
    public boolean enableCrop;
    public boolean freeStyleCropEnabled;
    public boolean gif;
    public boolean previewEggs;
    public boolean hideBottomControls = true;
    public int themeStyleId;
    public boolean notPreviewDownload;
}
