package com.example.test_webview_demo.webView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page inside another screen. The host's back button, when given, goes back in the page
 * history, then closes the host screen.
 */
public class WebFragment extends Fragment {

    private static final String URL = "URL";

    private ImageButton backView;
    private WebView webView;

    public static Fragment startAction(String url, ImageButton backView) {
        WebFragment fragment = new WebFragment();
        // Kept in a field, not in the arguments: a view cannot go into a Bundle.
        fragment.backView = backView;
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        if (backView != null) {
            backView.setOnClickListener(v -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            });
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }
}
