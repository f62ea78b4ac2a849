/*
 * Background service that downloads an app update and mirrors its progress in a notification. A
 * client starts and binds it, then calls DownloadBinder.start with the version data. Each download
 * event updates one notification and is passed on to the optional callback, and success or failure
 * ends the started service.
 */
package com.common.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.briviria.utils.Logger;
import com.common.dao.UpdateAppBean;
import com.exam.shuo.commonlib.R;

import java.io.File;

/**
 * Downloads a new version of the app in the background for UpdateDialogFragment, through the
 * version's HttpManager (DownloadTasker: ranged, several threads), with its progress in a
 * notification.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String CHANNEL_ID = "app_update";
    /**
     * One fixed id, so each progress update replaces the same notification instead of adding a new
     * one.
     */
    private static final int NOTIFY_ID = 0x375;

    private final DownloadBinder binder = new DownloadBinder();
    private NotificationManager notificationManager;
    /**
     * Created on the first notifyProgress and reused, so the channel is made once and later calls
     * change only the title, text and progress.
     */
    private NotificationCompat.Builder builder;

    public static void bindService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        // Started as well as bound, so an unbind during the download does not destroy it; stopSelf
        // in the callbacks ends the started state.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

        /**
         * Downloads the version's file (appVersionsPtVO.filePath) into the app's download folder;
         * callback, if any, hears the same events as the notification.
         */
        public void start(UpdateAppBean.DataDao dao, HttpManager.FileCallback callback) {
            String url = dao.appVersionsPtVO.filePath;
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            Logger.d(TAG, "download " + url + " to " + dir);
            dao.httpManager.download(url, dir.getPath(), DownloadTasker.getFileNameFromUri(url),
                    new HttpManager.FileCallback() {
                        @Override
                        public void onBefore() {
                            notifyProgress("正在下载" + dao.appVersionsPtVO.versionInfo, 0);
                            if (callback != null) {
                                callback.onBefore();
                            }
                        }

                        @Override
                        public void onProgress(float progress, long max) {
                            // progress is treated as a fraction of one; for example, 0.375 gives
                            // 37 because the int cast truncates.
                            notifyProgress("正在下载" + dao.appVersionsPtVO.versionInfo, (int) (progress * 100));
                            if (callback != null) {
                                callback.onProgress(progress, max);
                            }
                        }

                        @Override
                        public void onResponse(File file) {
                            notifyProgress("下载完成", 100);
                            if (callback != null) {
                                callback.onResponse(file);
                            }
                            // Stops the started service once the file is in place; a client still
                            // bound keeps it alive until it unbinds.
                            stopSelf();
                        }

                        @Override
                        public void onError(String message) {
                            // Resets the bar to 0 while the title reports the failure; the
                            // notification stays posted.
                            notifyProgress("下载失败", 0);
                            if (callback != null) {
                                callback.onError(message);
                            }
                            stopSelf();
                        }
                    });
        }
    }

    /**
     * synchronized so that two callbacks at once cannot both run the lazy setup or interleave
     * their builder changes between set and build.
     */
    private synchronized void notifyProgress(String title, int percent) {
        if (builder == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O on; earlier versions ignore the channel id given
            // to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        "版本更新", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOnlyAlertOnce(true);
        }
        builder.setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, percent, false);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
