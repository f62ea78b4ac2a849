package com.briviria.net.http;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers of HttpUrlConnImpl.
 */
class HttpUtil {

    private HttpUtil() {
    }

    /**
     * The params as a query string, e.g. {a=1, b=x y} gives "?a=1&b=x+y"; no params give "".
     */
    static String parseGetData(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(builder.length() == 0 ? '?' : '&')
                    .append(encode(entry.getKey()))
                    .append('=')
                    .append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Whether the results of a request may still be delivered: always for a request bound to
     * nothing; for a bound Activity while it is not finishing, for a bound Fragment while it is
     * added.
     */
    static boolean isTargetExist(WeakReference<Object> bindObject) {
        if (bindObject == null) {
            return true;
        }
        Object target = bindObject.get();
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).isAdded();
        }
        return target != null;
    }
}
