// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view. It draws no map, only a plain
// background with the marker icons at their points (Web Mercator around the map's centre - the
// status target, else the first marker - at its zoom). A tap on a marker calls the marker click
// listener; a tap elsewhere (or a marker tap the listener leaves unhandled) calls onMapClick with
// the point tapped.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private boolean scaleControl = true;
    private boolean zoomControls = true;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEE));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The flag is only stored and nothing reads it, so no scale bar is ever drawn, unlike the
     * Baidu SDK's map view, which shows its scale control while this is true.
     */
    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    /**
     * The flag is only stored and no zoom buttons are drawn, unlike the Baidu SDK, which shows
     * zoom controls on the map while this is true.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /** Lifecycle calls the SDK wants forwarded; the plain map has nothing to pause or free. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    // ---- projection ----

    private LatLng centre() {
        if (map.status.target != null) {
            return map.status.target;
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                return ((Marker) o).position;
            }
        }
        return new LatLng(0, 0);
    }

    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float screenX(LatLng p) {
        return (float) ((mercX(p.longitude) - mercX(centre().longitude)) * worldSize() + getWidth() / 2.0);
    }

    private float screenY(LatLng p) {
        return (float) ((mercY(p.latitude) - mercY(centre().latitude)) * worldSize() + getHeight() / 2.0);
    }

    private LatLng pointAt(float x, float y) {
        double wx = mercX(centre().longitude) + (x - getWidth() / 2.0) / worldSize();
        double wy = mercY(centre().latitude) + (y - getHeight() / 2.0) / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    /** Where the marker's icon is drawn: centred above its point. */
    private Rect iconBounds(Marker marker, Drawable icon) {
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        int x = Math.round(screenX(marker.position));
        int y = Math.round(screenY(marker.position));
        return new Rect(x - w / 2, y - h, x + w - w / 2, y);
    }

    private Drawable icon(Marker marker) {
        return getContext().getResources().getDrawable(marker.icon.resourceId, getContext().getTheme());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                Marker marker = (Marker) o;
                Drawable icon = icon(marker);
                icon.setBounds(iconBounds(marker, icon));
                icon.draw(canvas);
            }
        }
    }

    // ---- taps ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drags and pinches move nothing in this stub, whereas the Baidu map view pans and zooms
        // with them; only a touch that ends within the touch slop counts, as a tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                    tap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay o = map.overlays.get(i);
            if (o instanceof Marker && iconBounds((Marker) o, icon((Marker) o)).contains((int) x, (int) y)) {
                if (map.markerClickListener != null && map.markerClickListener.onMarkerClick((Marker) o)) {
                    return;
                }
                break;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(pointAt(x, y));
        }
    }
}
