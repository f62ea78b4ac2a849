// Stand-in for Tencent X5 (com.tencent.smtt.sdk): setting up the X5 core. There is no X5 core
// here: the web views are the platform WebView, so initX5Environment reports the core ready and
// onViewInitFinished(false), i.e. the system web view is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static TbsListener tbsListener;

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
