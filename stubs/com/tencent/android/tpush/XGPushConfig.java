// Stand-in for Tencent XG push (com.tencent.android.tpush): push settings; the stand-in keeps the
// values it is given (there are no vendor channels to use them).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {
    private static final Map<String, Object> VALUES = new HashMap<>();

    public static void enableOtherPush(Context context, boolean enable) {
        VALUES.put("otherPush", enable);
    }

    public static void enableDebug(Context context, boolean debug) {
        VALUES.put("debug", debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        VALUES.put("miPushAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        VALUES.put("miPushAppKey", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        VALUES.put("mzPushAppId", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        VALUES.put("mzPushAppKey", appKey);
    }
}
