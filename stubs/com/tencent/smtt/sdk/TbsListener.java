// Stand-in for Tencent X5 (com.tencent.smtt.sdk): told about downloading and installing the X5
// core. The stand-in downloads no core (it uses the platform WebView), so these are never called.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
