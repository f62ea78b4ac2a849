// Stand-in for okhttputils (com.zhy.http.okhttp): runs a built request on okhttp3's own threads and
// hands the result to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * A null callback fails here, while okhttputils replaces it with a default one; the stub also
     * never calls onBefore or onAfter around the request.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                OkHttpUtils.runOnMain(() -> callback.onError(c, e, id));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP " + response.code() + " from " + request.url());
                        OkHttpUtils.runOnMain(() -> callback.onError(c, e, id));
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    OkHttpUtils.runOnMain(() -> callback.onError(c, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
