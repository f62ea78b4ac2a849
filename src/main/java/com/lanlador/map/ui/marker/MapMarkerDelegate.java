/*
 * Holds the map screen's views and draws on its Baidu map for MapMarkerActivity. initWidget looks
 * up the views and the map, and every other method depends on it having run. Each location fix
 * refreshes the my-location data and moves a single user marker, centring the camera only on the
 * first fix. Organisation records become tappable markers whose Bundle carries the record, and
 * setMarkerContent fills the detail panel and remembers the name and phone that the activity's
 * call button reads back.
 */
package com.lanlador.map.ui.marker;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.briviria.view.TitleView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.map.entity.MapMarkerBean;
import com.shuo.parent.sdklib.R;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerDelegate extends StatusDelegate {

    private MapView mMapView;
    private TitleView titleView;
    private BaiduMap mBaiduMap;
    /**
     * Cleared by the first location fix, so the camera zooms to the user once and later fixes
     * leave the view alone.
     */
    private boolean isFirstLoc = true;
    private String TAG = "MapMarkerDelegate";
    private RelativeLayout mRlUser;
    private ImageView ivAddress;
    private TextView tvAddress;
    private TextView tvStreet;
    private TextView tvDistance;
    private TextView tvUserName;
    private TextView tvUserPhone;
    /**
     * Set by setMarkerContent and read through getPhone and getUserName; null until a marker has
     * been shown.
     */
    private String mPhone;
    private String mName;
    /**
     * Handle of the current user overlay, kept so it can be removed. The icon below is built once
     * and reused for every fix.
     */
    private Overlay mUserMarker;
    private BitmapDescriptor mUserIcon;

    @Override
    public int getRootLayoutId() {
        return R.layout.map_marker_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.map_marker_title);
        mRlUser = get(R.id.map_marker_user_layout);
        ivAddress = get(R.id.map_marker_iv);
        tvStreet = get(R.id.map_marker_street);
        tvAddress = get(R.id.map_marker_address);
        tvUserPhone = get(R.id.map_marker_user_phone);
        tvDistance = get(R.id.map_marker_distance);
        tvUserName = get(R.id.map_marker_user_name);
        mMapView = get(R.id.map_view_marker);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Html.fromHtml turns the font tags into coloured spans: a grey label followed by the number
     * in blue, and on the officer line the name in dark grey.
     */
    void setSafetyCallData(String clinicPhone, String SecurityOfficer, String officerPhone) {
        TextView clinicPhoneTv = get(R.id.map_marker_clinic_phone);
        String str = "<font color =#999999>医务室电话:</font><font color=#75B3E6>" + clinicPhone + "</font>";
        Spanned fromHtml = Html.fromHtml(str);
        clinicPhoneTv.setText(fromHtml);
        String str2 = "<font color =#999999>安防:</font> <font color=#707070>" + SecurityOfficer + "</font><font color=#75B3E6> " + officerPhone + "</font>";
        Spanned fromHtml2 = Html.fromHtml(str2);
        TextView managerTv = get(R.id.map_marker_safety_officer);
        managerTv.setText(fromHtml2);
    }

    MapView getMapView() {
        return mMapView;
    }

    /**
     * Runs on every location fix and replaces the previous user marker with one at that point.
     */
    void setLocation(BDLocation location) {
        // A fix that arrives before the map view exists, or a null fix, is dropped.
        if (location == null || mMapView == null)
            return;
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // Only the first fix animates the camera to zoom 18 at the user's point; later fixes leave
        // any panning by the user intact.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        //构建Marker图标 前端图标
        if (mUserIcon == null)
            mUserIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_user_gps_location);
        BitmapDescriptor bitmap = mUserIcon;
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        if (mUserMarker != null)
            mUserMarker.remove();
        mUserMarker = mBaiduMap.addOverlay(option);
    }

    void setMarkerClickListener(BaiduMap.OnMarkerClickListener listener) {
        mBaiduMap.setOnMarkerClickListener(listener);
    }

    void setMapViewClickListener(BaiduMap.OnMapClickListener listener) {
        mBaiduMap.setOnMapClickListener(listener);
    }

    void setShowMarkerLayout(int visible) {
        Logger.d("setShowMarkerLayout", "visible=" + visible);
        mRlUser.setVisibility(visible);
    }

    /**
     * One shared icon serves all markers, and the markers are added in a single addOverlays call.
     * Records are read as longitude,latitude,address: "113.26,23.13,Some Road" splits into three
     * parts and puts the marker at latitude 23.13, longitude 113.26. A record with two or fewer
     * parts is skipped.
     */
    void setMapViewMarker(List<MapMarkerBean.DataDao> list) {
        // 前端图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mark_zone_icon);
        List<OverlayOptions> options = new ArrayList<>();
        // 前端标识数据
        for (MapMarkerBean.DataDao dataDao : list) {
            String address = dataDao.organizationAddressGps;
            String[] split = address.split(",");
            LatLng point = null;
            if (split == null || split.length <= 2)
                continue;
            // LatLng takes latitude first, so the second part goes before the first.
            point = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            Logger.d(TAG, " " + Double.parseDouble(split[1]) + " " + Double.parseDouble(split[0]));
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            // The record travels in the marker's Bundle under MARKER_BUNDLE, the same key that the
            // activity's marker click handler reads.
            Bundle bundle = new Bundle();
            bundle.putSerializable("MARKER_BUNDLE", dataDao);
            option.extraInfo(bundle);
            option.animateType(MarkerOptions.MarkerAnimateType.grow);
            option.draggable(false);
            option.perspective(true);
            options.add(option);
        }
        mBaiduMap.addOverlays(options);
    }

    /**
     * Fills the detail panel from one record. The third comma-separated part of the GPS field
     * becomes the address text. The non-greedy <.*?> pattern strips every HTML tag from the
     * description, so "<p>Gate A</p>" shows as "Gate A".
     */
    void setMarkerContent(MapMarkerBean.DataDao dataDao) {
        String address = dataDao.organizationAddressGps;
        String[] split = address.split(",");
        if (split != null && split.length > 1) {
            tvAddress.setText(split[2]);
        }
        tvStreet.setText(dataDao.securityOrganizationName);
        tvUserPhone.setText(dataDao.organizationPhonenum);
        tvDistance.setText("5.4km");
        tvUserName.setText(dataDao.description.replaceAll("<.*?>", ""));
        mPhone = dataDao.organizationPhonenum;
        mName = dataDao.securityOrganizationName;
        // Draws the picture with 4 dp rounded corners, passing the default head icon for both
        // fallback image slots.
        ImageLoader.loadWithRoundCorner(getActivity(), dataDao.imagePath, UiUtil.dp2px(4), ivAddress, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    String getPhone() {
        return mPhone;
    }

    String getUserName() {
        return mName;
    }
}
