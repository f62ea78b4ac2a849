// Stand-in for Tencent XG push (com.tencent.android.tpush): a notification that has been shown.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {
    final long msgId;
    final String title;
    final String content;
    final String customContent;
    final int notificationActionType;
    final int pushChannel;

    XGPushShowedResult(Intent intent) {
        msgId = intent.getLongExtra(XGPushManager.EXTRA_MSG_ID, 0);
        title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
        // The action type and push channel are fixed values here, while the XG result takes both
        // from the message that was delivered.
        notificationActionType = XGPushManager.NOTIFICATION_ACTION_ACTIVITY;
        pushChannel = XGPushManager.PUSH_CHANNEL;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
