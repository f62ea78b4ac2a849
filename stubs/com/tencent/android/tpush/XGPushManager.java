// Stand-in for Tencent XG push (com.tencent.android.tpush). There is no push service here:
// registerPush issues a token (random, kept in the app's preferences) and reports it to the callback
// and to the app's push receiver; deliver / deliverText are how a run or a test sends the app a
// push: deliver shows a notification and tells the receiver it was shown (tapping it tells the
// receiver it was clicked), deliverText hands the receiver a message.
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.security.SecureRandom;

public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    static final String EXTRA_TYPE = "xg_type";
    static final String EXTRA_TOKEN = "xg_token";
    static final String EXTRA_MSG_ID = "xg_msg_id";
    static final String EXTRA_TITLE = "xg_title";
    static final String EXTRA_CONTENT = "xg_content";
    static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";
    static final String EXTRA_ACTIVITY = "xg_activity";
    static final String TYPE_REGISTER = "register";
    static final String TYPE_UNREGISTER = "unregister";
    static final String TYPE_TEXT = "text";
    static final String TYPE_SHOWED = "showed";
    static final String TYPE_CLICKED = "clicked";
    static final int NOTIFICATION_ACTION_ACTIVITY = 1;
    static final int PUSH_CHANNEL = 100;

    private static final String PREFS = "xg_push_stand_in";
    private static final String CHANNEL_ID = "xg_push";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("token", null);
        if (stored == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            stored = sb.toString();
            prefs.edit().putString("token", stored).apply();
        }
        final String token = stored;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(token, 0);
            }
            app.sendBroadcast(intent(app, ACTION_FEEDBACK, TYPE_REGISTER).putExtra(EXTRA_TOKEN, token));
        });
    }

    /** Gives the token up: the next registerPush issues a new one. */
    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("token").apply();
        app.sendBroadcast(intent(app, ACTION_FEEDBACK, TYPE_UNREGISTER));
    }

    private static Intent intent(Context context, String action, String type) {
        return new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_TYPE, type);
    }

    private static Intent message(Context context, String type, long msgId, String title, String content,
                                  String customContent) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent(context, ACTION_PUSH_MESSAGE, type)
                .putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_CUSTOM_CONTENT, customContent)
                .putExtra(EXTRA_ACTIVITY, launcher != null && launcher.getComponent() != null
                        ? launcher.getComponent().getClassName() : null);
    }

    /**
     * Sends the app a notification push: shows it in the status bar and tells the push receiver
     * it was shown; tapping it tells the receiver it was clicked.
     */
    public static void deliver(Context context, long msgId, String title, String content, String customContent) {
        Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.getSystemService(android.app.NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "推送", android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent tap = PendingIntent.getBroadcast(app, (int) msgId,
                message(app, TYPE_CLICKED, msgId, title, content, customContent),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationManagerCompat.from(app).notify((int) msgId, new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
        app.sendBroadcast(message(app, TYPE_SHOWED, msgId, title, content, customContent));
    }

    /** Sends the app a message push (not shown): the push receiver's onTextMessage gets it. */
    public static void deliverText(Context context, String title, String content, String customContent) {
        Context app = context.getApplicationContext();
        app.sendBroadcast(message(app, TYPE_TEXT, 0, title, content, customContent));
    }
}
