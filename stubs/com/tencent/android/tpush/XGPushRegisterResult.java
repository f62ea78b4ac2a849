// Stand-in for Tencent XG push (com.tencent.android.tpush): the outcome of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public long getAccessId() {
        return 0;
    }

    public String getDeviceId() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
