// Stand-in for the Baidu location SDK (com.baidu.location): how often to report (scan span, ms; under
// 1000 means once) and the other request options, which are kept.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    String coorType = "gcj02";
    boolean needAddress;
    boolean openGps;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
