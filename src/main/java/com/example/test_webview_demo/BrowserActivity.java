/*
 * The intent extras carry a URL and a title, given either as text or as a string resource id. The
 * title and close menu are set on the delegate, and the URL loads in the com.tencent.smtt WebView
 * with JavaScript and DOM storage on. The title's back action and the back key share goBack. The
 * WebView is destroyed before the activity's own teardown.
 */
package com.example.test_webview_demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briviria.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a web page under a title bar. The back chevron and the back key go back in the page
 * history, then close the screen; the close menu closes it at once.
 */
public class BrowserActivity extends BaseActivity<BrowserDelegate> {

    private static final String TITLE = "TITLE";
    private static final String TITLE_ID = "TITLE_ID";
    private static final String URL = "URL";

    private WebView webView;

    public static void startAction(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * This overload stores TITLE_ID instead of TITLE.
     */
    public static void startAction(Context context, int title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(TITLE_ID, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected Class<BrowserDelegate> getDelegateClass() {
        return BrowserDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A resource id wins when present; otherwise the text title is used, which may be null.
        if (intent.hasExtra(TITLE_ID)) {
            viewDelegate.setTitle(intent.getIntExtra(TITLE_ID, 0), v -> goBack());
        } else {
            viewDelegate.setTitle(intent.getStringExtra(TITLE), v -> goBack());
        }
        viewDelegate.addMenuListener(v -> finish());

        // goBack dereferences this field, so it must be set before any back action can run.
        webView = viewDelegate.get(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this view, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra(URL));
    }

    /**
     * Steps one page back while history exists and closes the screen only when none is left.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
