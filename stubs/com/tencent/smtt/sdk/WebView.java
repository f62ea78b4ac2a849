// Stand-in for Tencent X5 (com.tencent.smtt.sdk): the X5 web view, here the platform
// android.webkit.WebView itself (pages, settings, history and clients are the platform's).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
