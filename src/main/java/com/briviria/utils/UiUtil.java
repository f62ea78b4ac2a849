/*
 * Static UI helpers. Touch slop and density are read from the application context's resources, and
 * the dp/px conversions scale by that density and round. One helper scales a resource image down
 * to fit the screen width.
 */
package com.briviria.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briviria.base.BaseApplication;

/**
 * 功能描述：UI相关的工具类
 */
public class UiUtil {

    private UiUtil() {

    }

    /**
     * 间隔多少距离算作是滑动
     */
    public static int getTouchSlop() {
        return ViewConfiguration.get(BaseApplication.getContext()).getScaledTouchSlop();
    }

    /**
     * 获取设备像素密度。
     */
    public static float getDensity() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().density;
    }


    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变。
     *
     * @param dpValue dp值
     */
    public static int dp2px(int dpValue) {
        // Example: at density 2.75, 16 dp gives 44.0, which rounds to 44 px.
        return Math.round(dpValue * getDensity());
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变。
     *
     * @param pxValue px值
     */
    public static int px2dp(int pxValue) {
        // Example: 44 px at density 2.75 gives 16.0, so 16 dp; because both directions round, a
        // round trip can drift by one unit.
        return Math.round(pxValue / getDensity());
    }


    /**
     * 设置ImageView填满裁剪类型的进行填满处理
     */
    public static void setImageViewMathParent(Activity activity, LinearLayout linearLayout, ImageView imageView, int resId) {
        //开始处理背景
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Example: a 1080 px wide screen and a 2160 px wide bitmap give sx = 0.5, which is used
        // for both axes to keep the aspect ratio.
        float sx = (float) metric.widthPixels / bitmap.getWidth(); // 水平缩放比例
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        imageView.setAdjustViewBounds(true);
        // Only wider images are scaled down; a narrower image keeps the view's default matrix and
        // is drawn at its own size.
        if (metric.widthPixels < bitmap.getWidth()) {
            matrix.postScale(sx, sx);
            imageView.setImageMatrix(matrix);
        }

        imageView.setMaxWidth(metric.widthPixels);
        // The maximum height is the larger of the screen height and the bitmap height, so a tall
        // image is not capped at the screen height.
        imageView.setMaxHeight(
                metric.heightPixels > bitmap.getHeight() ?
                        metric.heightPixels : bitmap.getHeight()
        );
        // This decoded bitmap is used only to read its size and is never given to the ImageView,
        // so recycling it frees that memory.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
