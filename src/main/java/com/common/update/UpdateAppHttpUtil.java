/*
 * Implements HttpManager's download by running a three-thread DownloadTasker and turning its
 * listener callbacks into FileCallback calls. Each stage is also logged to standard output.
 */
package com.common.update;

import androidx.annotation.NonNull;

import com.briviria.utils.Logger;

import java.io.File;
import java.util.Map;

/**
 * httpManager默认实现类
 */

public class UpdateAppHttpUtil implements HttpManager {


    private static final String TAG = "UpdateAppHttpUtil";

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {

    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {

    }

    /**
     * Start time in milliseconds; onStart sets it and onFinish reads it to print the elapsed time.
     */
    private long time;

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        Logger.d(TAG, "download");
        // The saved file name comes from the URL through DownloadTasker.getFileNameFromUri. All
        // listener methods below run on the tasker's pool threads, not on the caller's thread.
        new DownloadTasker(url, path, 3, new DownloadListener() {
            @Override
            public void onStart(int totleSize) {
                if (callback != null) {
                    callback.onBefore();
                }
                System.out.println("Test.main(...).new DownloadListener() {...}.onStart()");
                time = System.currentTimeMillis();
            }

            @Override
            public void onPrepare(String apkUrl) {
                System.out.println("Test.main(...).new DownloadListener() {...}.onPrepare()");
            }

            @Override
            public void onUpdate(int totleSize, int downloadSize) {
                if (callback != null) {
                    // Converts bytes to a fraction from 0 to 1; 512 of 2048 bytes gives 0.25, and
                    // the total byte count is passed as max.
                    callback.onProgress(downloadSize / (float)totleSize, totleSize);
                }
            }

            @Override
            public void onSuccess(int totleSize, String savePath, String fileName) {
                File file = new File(savePath);
                if (callback != null) {
                    callback.onResponse(file);
                }
                System.out.println("Test.main(...).new DownloadListener() {...}.onSuccess() totleSize=" + totleSize
                        + " savePath=" + savePath + " fileName=" + fileName);
            }

            @Override
            public void onFailure(Throwable e, int responseCode) {
                if (callback != null) {
                    // Only the exception message reaches the callback; the response code is not
                    // passed on.
                    callback.onError(e.getMessage());
                }
                System.out.println("Test.main(...).new DownloadListener() {...}.onFailure()");
            }

            @Override
            public void onFinish() {
                // Prints the milliseconds elapsed since onStart to standard error.
                System.err.println((System.currentTimeMillis() - time));
                System.out.println("Test.main(...).new DownloadListener() {...}.onFinish()");
            }
        });
    }
}
