// Stand-in for the Baidu map SDK (com.baidu.mapapi): something added to the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    Bundle extraInfo;
    BaiduMap map;

    /** Takes the overlay off the map it was added to. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }

    /** The bundle given with the overlay's options (MarkerOptions.extraInfo). */
    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
