// Stand-in for the Baidu walk navigation SDK (com.baidu.mapapi.walknavi): a route's start or end.
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkRouteNodeInfo {
    private LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
