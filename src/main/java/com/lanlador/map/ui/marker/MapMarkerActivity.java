/*
 * Shows security organisations as markers on a Baidu map, tracks the user's position and offers
 * one-tap calls. On creation it asks for coarse location and starts a LocationClient only if that
 * is granted; the client then pushes each fix to the delegate. Meanwhile the view model fetches
 * the organisation records, and each LiveData update becomes map markers. Tapping a marker reads
 * its record back from the marker's Bundle and shows the detail panel, and tapping the map hides
 * it.
 */
package com.lanlador.map.ui.marker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.mapapi.walknavi.params.WalkRouteNodeInfo;
import com.common.ui.callPhone.CallPhoneActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.map.entity.MapMarkerBean;
import com.shuo.parent.sdklib.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class MapMarkerActivity extends BaseActivity<MapMarkerDelegate> {
    private static final String TAG = "MapMarkerActivity";
    private MyLocationListener myLocationListener = new MyLocationListener();
    private LocationClient mClient;
    private RxPermissions permissions;

    /**
     * Call this with an Activity context, because the intent carries no new-task flag.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, MapMarkerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<MapMarkerDelegate> getDelegateClass() {
        return MapMarkerDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new RxPermissions(this);
        // The subscriber runs once with the grant result. A refusal only shows a toast and leaves
        // mClient null, which onDestroy checks for.
        permissions.request("android.permission.ACCESS_COARSE_LOCATION").subscribe(granted -> {
            if (granted) {
                initLocation();
            } else {
                ToastUtils.show("未授权定位功能,定位不可用!");
            }
        });

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes while the observer is tied to the activity lifecycle.
        MapMarkerViewModel mViewModel = ViewModelProviders.of(this).get(MapMarkerViewModel.class);
        // Observing before getOrganizationMarker matters: getMarkerLiveData creates the LiveData
        // that the request's success callback posts to.
        mViewModel.getMarkerLiveData().observe(this, datum -> viewDelegate.setMapViewMarker(datum));
        mViewModel.getOrganizationMarker();
        viewDelegate.setSafetyCallData("020-12345678", "陈明", "13900000000");
        // Returning true marks the click as handled. A marker with no extra info, or with no
        // record under MARKER_BUNDLE, leaves the panel unchanged, so the user-location marker does
        // nothing when tapped.
        viewDelegate.setMarkerClickListener(marker -> {
            Bundle extraInfo = marker.getExtraInfo();
            MapMarkerBean.DataDao dataDao = null;
            if (extraInfo != null) {
                dataDao = (MapMarkerBean.DataDao) extraInfo.getSerializable("MARKER_BUNDLE");
            }
            if (dataDao != null) {
                viewDelegate.setMarkerContent(dataDao);
                viewDelegate.setShowMarkerLayout(View.VISIBLE);
            }
            return true;
        });
    }

    private void initLocation() {
        mClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Requests a fix every 5000 ms in bd09ll coordinates, matching the BD09LL type set in the
        // application class, so positions line up with the markers.
        option.setScanSpan(5000);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(myLocationListener);
        mClient.start();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> finish());
        // A tap on plain map ground hides the detail panel; POI taps return false and are not
        // handled here.
        viewDelegate.setMapViewClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                viewDelegate.setShowMarkerLayout(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // Dials whatever setMarkerContent last stored; before any marker is tapped, the name and
        // phone are null.
        viewDelegate.setOnClickListener(R.id.map_marker_user_phone, v -> CallPhoneActivity.startAction(MapMarkerActivity.this, viewDelegate.getUserName(), viewDelegate.getPhone()));
        viewDelegate.setOnClickListener(R.id.map_marker_clinic_phone, v -> CallPhoneActivity.startAction(MapMarkerActivity.this, "医务室", "020-12345678"));
        viewDelegate.setOnClickListener(R.id.map_marker_safety_officer, v -> CallPhoneActivity.startAction(MapMarkerActivity.this, "陈明", "13900000000"));
        viewDelegate.setOnClickListener(R.id.map_marker_call_110_tv, v -> CallPhoneActivity.startAction(MapMarkerActivity.this, "报警", "110"));
        viewDelegate.setOnClickListener(R.id.map_marker_call_120_tv, v -> CallPhoneActivity.startAction(MapMarkerActivity.this, "急救", "120"));
        viewDelegate.setOnClickListener(R.id.map_marker_call_119_tv, v -> CallPhoneActivity.startAction(MapMarkerActivity.this, "火警", "119"));
    }

    @Override
    public void onPause() {
        // The MapView lifecycle calls are forwarded so the map pauses and resumes with the
        // activity.
        viewDelegate.getMapView().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        viewDelegate.getMapView().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Destroys the map view first, then shuts down the location client in reverse order of
        // setup: foreground mode off, listener removed, client stopped.
        viewDelegate.getMapView().onDestroy();
        // 未授权定位时定位客户端未创建
        if (mClient != null) {
            mClient.disableLocInForeground(true);
            mClient.unRegisterLocationListener(myLocationListener);
            mClient.stop();
        }
        super.onDestroy();
    }

    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The location client calls this on each fix, every 5 seconds with the option set in
            // initLocation.
            viewDelegate.setLocation(bdLocation);
        }
    }

    // 步行导航开始
    void setWalkNaviLaunch() {
        // 起终点位置
        LatLng sNode = new LatLng(40.047416, 116.312143);
        LatLng eNode = new LatLng(40.048424, 116.313513);

        WalkRouteNodeInfo walkRouteNodeInfo = new WalkRouteNodeInfo();
        walkRouteNodeInfo.setLocation(sNode);
        WalkRouteNodeInfo walkRouteNodeInfo1 = new WalkRouteNodeInfo();
        walkRouteNodeInfo1.setLocation(eNode);
        final WalkNaviLaunchParam walkParam = new WalkNaviLaunchParam().startNodeInfo(walkRouteNodeInfo).endNodeInfo(walkRouteNodeInfo1);
        // Route planning is chained inside the engine-init callback, so it runs only after a
        // successful init; a failed init is only logged.
        WalkNavigateHelper.getInstance().initNaviEngine(this, new IWEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                Logger.d(TAG, "引擎初始化成功");
                routePlanWithParam(walkParam);
            }

            @Override
            public void engineInitFail() {
                Logger.d(TAG, "引擎初始化失败");
            }
        });
    }

    //  算路开始
    private void routePlanWithParam(WalkNaviLaunchParam walkParam) {
        // Each planning stage is only logged here; success opens no navigation page.
        WalkNavigateHelper.getInstance().routePlanWithRouteNode(walkParam, new IWRoutePlanListener() {
            @Override
            public void onRoutePlanStart() {
                Logger.d(TAG, "开始算路");
            }

            @Override
            public void onRoutePlanSuccess() {
                Logger.d(TAG, "算路成功,跳转至诱导页面");
            }

            @Override
            public void onRoutePlanFail(WalkRoutePlanError walkRoutePlanError) {

            }
        });
    }
}
