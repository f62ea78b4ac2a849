/*
 * Loads the native library briviria when the class is first initialized, and declares two native
 * methods taking quality, width, height and a save path.
 */
package com.briviria.utils;

import android.graphics.Bitmap;

/**
 * <p>Purpose:图片处理工具类</p>
 */
public class ImageUtil {

	static {
		System.loadLibrary("briviria");
	}

	public static native int nativeCompressJPG(String filePath, String savePath, int quality, int width, int height);
	public static native int nativeCompressBitmap(Bitmap bitmap, int quality, int width, int height, String savePath);

}
