// Stand-in for Tencent X5 (com.tencent.smtt.sdk): the X5 web view client, here the platform one;
// set on a WebView, it keeps the links a page opens inside that view.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
