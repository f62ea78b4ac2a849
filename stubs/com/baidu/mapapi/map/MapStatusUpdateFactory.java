// Stand-in for the Baidu map SDK (com.baidu.mapapi): makes map status changes.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
