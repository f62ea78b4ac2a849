/*
 * A test screen with one button: a tap configures the shared HTTP client and then uploads a cached
 * file to a servlet on the configured server. onClick always calls init before get, so the client
 * is set up again on every tap before the request is built. The upload's progress, result, failure
 * and finish are only logged.
 */
package com.briviria.test;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.HttpUrlConnImpl;
import com.briviria.net.http.IHttpCallback;
import com.common.constant.URLS;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HttpActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is the whole content view, sized 500 by 200 pixels.
        Button button = new Button(this);
        button.setLayoutParams(new ViewGroup.MarginLayoutParams(500, 200));
        button.setOnClickListener(this);
        setContentView(button);
    }

    @Override
    public void onClick(View v) {
        init();
        get();
    }

    private void init() {
        // The proxy is the server of the server setting (URLS.Config), which also answers the upload.
        Uri server = Uri.parse(URLS.Config.userCenterURL);
        // Timeouts are in milliseconds: 10 000 for write and read, 15 000 for connect. The
        // response cache lives in the app cache directory and is capped at 10 * 1024 * 1024 = 10
        // 485 760 bytes. If the URL names no explicit port, Uri.getPort gives -1, and that value
        // reaches setProxy.
        HttpClient.init(
                new HttpClient.Config()
                        .setProxy(server.getHost(), server.getPort())
                        .setRetryCount(1)
                        .setWriteTimeout(10 * 1000)
                        .setReadTimeout(10 * 1000)
                        .setConnectTimeout(15 * 1000)
                        .setCache(getCacheDir(), 10 * 1024 * 1024L),
                new HttpUrlConnImpl()
        );
    }

    private void get() {
        // Targets the upload servlet under the same base URL and sends aaa.txt from the cache
        // directory. A cached response up to one minute stale is allowed.
        HttpClient.build(URLS.Config.userCenterURL + "/HTTP/UploadServlet.do")
                .addParam("ip", "203.0.113.38")
                .cacheControl(HttpClient.CacheControl.maxStale(1, TimeUnit.MINUTES))
                .upload(new File(getCacheDir(), "aaa.txt"), new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long totalSize, long current, double percent) {
                        Log.e(TAG, "onProgress : totalSize = " + totalSize + ", current = " + current + " percent = " + percent);
                    }

                    @Override
                    public void onSuccess(String json) {
                        Log.e(TAG, "onSuccess : " + json);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onFailure");
                    }

                    @Override
                    public void onFinish() {
                        Log.e(TAG, "onFinish");
                    }
                });
    }
}
