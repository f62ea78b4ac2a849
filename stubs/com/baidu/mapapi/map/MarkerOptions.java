// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker's point, icon and extra data (the
// animation, drag and perspective options are kept but the plain map has no use for them).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType {
        none,
        drop,
        grow,
        jump
    }

    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private MarkerAnimateType animateType = MarkerAnimateType.none;
    private boolean draggable;
    private boolean perspective;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    @Override
    Overlay build() {
        if (position == null || icon == null) {
            throw new IllegalArgumentException("marker's position and icon can not be null");
        }
        Marker marker = new Marker(position, icon);
        marker.extraInfo = extraInfo;
        return marker;
    }
}
