// Stand-in for PictureSelector 2.x (com.luck.picture.lib): which kinds of files the picker lists.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /** Whether a file of this name is listed for the chosen kind (gif images only if asked for). */
    public static boolean accepts(int mimeType, boolean gif, String name) {
        String n = name.toLowerCase(Locale.ROOT);
        boolean image = n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                || n.endsWith(".webp") || n.endsWith(".bmp") || (gif && n.endsWith(".gif"));
        boolean video = n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".webm") || n.endsWith(".mkv");
        switch (mimeType) {
            case TYPE_IMAGE:
                return image;
            case TYPE_VIDEO:
                return video;
            default:
                return image || video;
        }
    }
}
