/*
 * Callbacks through which a download reports preparation, its start, byte progress, and ending in
 * success or failure.
 */
package com.common.update;

public interface DownloadListener {
    //开始下载
    void onStart(int length);

    //下载进度 total文件总量 current已下载量
    void onUpdate(int totalBytes, int currentBytes);

    //完成下载
    void onFinish();

    //下载失败
    void onFailure(Throwable t, int length);

    //下载成功
    void onSuccess(int length, String path, String fileName);

    void onPrepare(String fileName);
}
