// Stand-in for Tencent XG push (com.tencent.android.tpush): a pushed message that is not shown as a
// notification.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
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

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
