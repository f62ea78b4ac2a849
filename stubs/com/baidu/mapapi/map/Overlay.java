// Stand-in for the Baidu map SDK (com.baidu.mapapi): something added to the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    Bundle extraInfo;

    /** The bundle given with the overlay's options (MarkerOptions.extraInfo). */
    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
