/*
 * Static helpers that show an image in an ImageView through Glide. Each overload builds a
 * RequestOptions with an optional shape transform and optional placeholder and error drawables,
 * and most also use full disk caching. The shapes are rounded corners, a circle crop, center-crop
 * then round, or CornerTransform for chosen corners. Most methods follow the same path: return
 * early when the host is null or unusable, build the options, then call
 * Glide.with(host).load(source).apply(options).into(imageView). The Activity and Fragment
 * overloads tie the request to that host's lifecycle, while the Context overloads use whatever
 * lifecycle Glide derives from the context.
 */
package com.exam.shuo.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.briviria.utils.UiUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private String TAG = ImageLoader.class.getSimpleName();


    /**
     * 显示图片-上下文
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void load(Context context, String url, ImageView imageView, int placeholder, int errorId) {
        // A null context returns without touching imageView, so whatever it already shows stays in
        // place.
        if (context == null) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the fetched source data and the decoded result on disk,
        // so loading the same url again need not download it again.
        RequestOptions options = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.ALL);
        // Zero means no drawable, since 0 is never a valid Android resource ID, and then no
        // placeholder is set. A freshly built RequestOptions is changed in place, so the value
        // that placeholder and error return is not needed.
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        // Glide.with(Context) binds the request to the Activity's lifecycle when the context is
        // one, and to the application otherwise. into cancels any earlier request on the same
        // imageView, so quick repeated calls show only the last image.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 显示图片-上下文
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadHead(Context context, String url, ImageView imageView, int placeholder, int errorId) {
        if (context == null) {
            return;
        }
        // RoundedCorners(8) rounds with an 8 pixel radius. No CenterCrop precedes it (compare
        // loadWithRoundCorner), so the rounding is applied to the decoded bitmap, not to the area
        // the view finally shows.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * 显示图片-Activity
     *
     * @param activity
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadHead(Activity activity, String url, ImageView imageView, int placeholder, int errorId) {
        // Glide throws when asked to load for a destroyed Activity, so a finishing or destroyed
        // host returns early and the load is skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        // Passing the Activity, not a plain Context, pauses and clears the request with that
        // Activity's lifecycle.
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * 显示图片-Fragment
     *
     * @param fragment
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadHead(Fragment fragment, String url, ImageView imageView, int placeholder, int errorId) {
        // Glide.with(fragment) needs the fragment attached to a host, so a fragment with no
        // activity returns early instead of failing.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        // The request stops and resumes with the fragment's lifecycle rather than the activity's,
        // so an image in a detached fragment stops loading.
        Glide.with(fragment)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 显示图片-Fragment
     *
     * @param fragment
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void load(Fragment fragment, String url, ImageView imageView, int placeholder, int errorId) {
        // A caller whose variable is typed as Fragment reaches this overload. The Context overload
        // is picked only when the static type is Context, and that overload checks only for null.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(fragment)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * 显示图片-Activity
     *
     * @param activity
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void load(Activity activity, String url, ImageView imageView, int placeholder, int errorId) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * 显示图片-上下文
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void load(Context context, int url, ImageView imageView, int placeholder, int errorId) {
        // Here url is a drawable resource ID, not a string. The finishing/destroyed check runs
        // only when context is an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (context == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        RequestOptions options = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 显示图片-上下文，带圆角
     *
     * @param context
     * @param url
     * @param radius      圆角半径
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadWithRoundCorner(Context context, String url, int radius, ImageView imageView, int placeholder, int errorId) {
        if (context == null) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the image is first cropped to the view's
        // aspect and then rounded; reversed, the crop could cut the rounded corners away. radius
        // is in pixels, so 16 gives each corner a 16 px radius.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                transforms(new CenterCrop(), new RoundedCorners(radius));
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 显示图片-上下文
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadPartRoundedCorners(Context context, String url, ImageView imageView, int radiuId, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, int placeholder, int errorId) {
        // radiuId goes through UiUtil.dp2px before reaching CornerTransform. The four flags are
        // passed to setExceptCorner in the order top-left, top-right, bottom-left, bottom-right.
        CornerTransform transform = new CornerTransform(context, UiUtil.dp2px(radiuId));
        transform.setExceptCorner(topLeft, topRight, bottomLeft, bottomRight);
        // No disk cache strategy is set here, so Glide's default caching applies, unlike the other
        // methods.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transforms(transform);
        if (placeholder != 0) {
            requestOptions.placeholder(placeholder);
        }
        if (errorId != 0) {
            requestOptions.error(errorId);
        }
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 圆形图片
     *
     * @param context
     * @param imageUrl
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadCircular(Context context, String imageUrl, ImageView imageView, int placeholder, int errorId) {
        if (context == null) {
            return;
        }
        // CircleCrop scales and crops to a circle whose diameter is the shorter side of the target
        // size.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 圆形图片
     *
     * @param context
     * @param image
     * @param imageView
     * @param placeholder 加载中图片
     * @param errorId     加载错误最终显示的图片
     */
    public static void loadCircular(Context context, int image, ImageView imageView, int placeholder, int errorId) {
        if (context == null) {
            return;
        }
        // Same as the url version, except image is a drawable resource ID that Glide loads as a
        // resource.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorId != 0) {
            options.error(errorId);
        }
        Glide.with(context)
                .load(image)
                .apply(options)
                .into(imageView);
    }

}
