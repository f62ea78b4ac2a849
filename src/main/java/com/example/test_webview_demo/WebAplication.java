/*
 * Starts the X5 web engine when the application is created: onCreate runs the base setup, then
 * initTbs registers logging callbacks and asks the SDK to set up its environment. The listener
 * logs download progress, the end of the download and the end of the install, and the pre-init
 * callback logs whether view init finished with X5.
 */
package com.example.test_webview_demo;

import com.briviria.utils.Logger;
import com.common.base.CommonApplication;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

/**
 * 腾讯X5内核
 */


public class WebAplication extends CommonApplication {

    private static final String TAG = "WebAplication";

    @Override
    public void onCreate() {
        super.onCreate();
        initTbs();
    }

    private void initTbs() {

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5) {
                Logger.i(TAG,"onViewInitFinished is "+ isX5);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        // Each callback only logs, and the int passed to the download-finish and install-finish
        // callbacks is ignored.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Logger.i(TAG,"onDownloadFinish"); //x5内核下载结束
            }

            @Override
            public void onInstallFinish(int i) {
                Logger.i(TAG,"onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Logger.i(TAG,"onDownloadProgress:"+i);
            }
        });

        QbSdk.initX5Environment(getContext(),cb);//x5内核初始化接口

    }
}
