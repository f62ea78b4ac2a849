// Stand-in for the Baidu map SDK (com.baidu.mapapi): the SDK set-up. The stand-in map needs no
// native library or key, so this only records the set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
