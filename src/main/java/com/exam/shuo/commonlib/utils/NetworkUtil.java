/*
 * Reads the active network from ConnectivityManager to report whether any connection exists.
 * getNetworkType sorts that network into the NETTYPE_* codes and returns 0 when there is no
 * network or it cannot be classified.
 */
package com.exam.shuo.commonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil {
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A missing manager or no
        // active network both give false.
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
        NetworkInfo networkinfo = null;
        if (cm != null) {
            networkinfo = cm.getActiveNetworkInfo();
        }

        return networkinfo != null && networkinfo.isConnectedOrConnecting();
    }

    @SuppressLint({"MissingPermission"})
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }

        if (ni == null) {
            return 0;
        } else {
            int netType = 0;
            int nType = ni.getType();
            // Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. A mobile network is
            // split on its extra info: "CMNET" lowercases to "cmnet" and gives 3, any other
            // non-empty value gives 2, and an empty value leaves 0.
            if (nType == 0) {
                String extraInfo = ni.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    netType = extraInfo.toLowerCase().equals("cmnet") ? 3 : 2;
                }
            } else if (nType == 1) {
                netType = 1;
            }

            return netType;
        }
    }
}
