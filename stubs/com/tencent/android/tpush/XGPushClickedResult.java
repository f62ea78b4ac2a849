// Stand-in for Tencent XG push (com.tencent.android.tpush): a shown notification the user tapped.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushShowedResult {
    /** What the user did with the notification: tapped it. */
    public static final long NOTIFACTION_CLICKED_TYPE = 0;

    private final String activityName;

    XGPushClickedResult(Intent intent) {
        super(intent);
        activityName = intent.getStringExtra(XGPushManager.EXTRA_ACTIVITY);
    }

    public long getActionType() {
        return NOTIFACTION_CLICKED_TYPE;
    }

    /** The screen the tap opens (the app's launcher). */
    public String getActivityName() {
        return activityName;
    }
}
