package com.common.update;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    /**
     * 异步GET请求
     */
    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    /**
     * 异步POST请求
     */
    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param path     保存文件路径
     * @param fileName 文件名称
     * @param callback 回调
     */
    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    /**
     * 默认请求回调
     */
    interface Callback {
        /**
         * 成功时返回
         */
        void onResponse(String result);

        /**
         * 发生错误的回调
         */
        void onError(final String message);
    }

    /**
     * 文件下载回调
     */
    interface FileCallback {
        /**
         * 下载之前的回调
         */
        void onBefore();

        /**
         * 下载进度
         *
         * @param progress  当前进度
         * @param max 最大值
         */
        void onProgress(float progress, long max);

        /**
         * 下载成功
         *
         * @param file 下载好的文件
         */
        void onResponse(File file);

        /**
         * 下载失败
         *
         * @param message 异常信息
         */
        void onError(final String message);
    }
}
