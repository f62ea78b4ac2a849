// Stand-in for the Baidu location SDK (com.baidu.location): reports a fixed position - the system
// properties "school.location.lat" and "school.location.lng", else 23.13, 113.26 - to its listeners
// on the main thread, once at start() and then every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LAT_PROPERTY = "school.location.lat";
    public static final String LNG_PROPERTY = "school.location.lng";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty(LAT_PROPERTY, "23.13")),
                    Double.parseDouble(System.getProperty(LNG_PROPERTY, "113.26")), 10f, 0f);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The stand-in runs no foreground service, so there is nothing to take down. */
    public void disableLocInForeground(boolean removeNotification) {
    }
}
