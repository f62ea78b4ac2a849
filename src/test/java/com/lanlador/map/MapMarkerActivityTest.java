package com.lanlador.map;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.common.ui.callPhone.CallPhoneActivity;
import com.lanlador.map.ui.marker.MapMarkerActivity;
import com.lanlador.school.StandIns;
import com.shuo.parent.sdklib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The safety map: the organisations the stand-in keeps for the school show as markers; tapping one
 * shows its panel, whose phone goes through the call confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MapMarkerActivityTest {

    @Test
    public void markerFromTheStandInShowsItsPanelAndCalls() throws Exception {
        Activity home = StandIns.loginAs("13800000002");
        home.findViewById(com.lanlador.protection.R.id.security_main_zone_tv).performClick();
        Activity map = StandIns.next();
        assertTrue(map instanceof MapMarkerActivity);
        View panel = map.findViewById(R.id.map_marker_user_layout);
        MapView mapView = map.findViewById(R.id.map_view_marker);

        // No location fix (not granted): the map is centred on the first marker, its icon above it.
        StandIns.waitFor(() -> {
            tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 10);
            return panel.getVisibility() == View.VISIBLE;
        });
        // the panel is that of one of the school's organisations the stand-in keeps
        JSONObject org = StandIns.backend().store().find("securityOrganizations", "securityOrganizationName",
                text(map, R.id.map_marker_street));
        assertEquals("school-1", org.getString("schoolId"));
        assertTrue(org.getString("organizationAddressGps").endsWith("," + text(map, R.id.map_marker_address)));
        assertEquals(org.getString("organizationPhonenum"), text(map, R.id.map_marker_user_phone));
        StandIns.waitFor(() -> panel.getHeight() > 0);
        StandIns.screenshot(map, "map");

        map.findViewById(R.id.map_marker_user_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(org.getString("securityOrganizationName"), call.getStringExtra("NAME_BUNDLE"));
        assertEquals(org.getString("organizationPhonenum"), call.getStringExtra("PHONE_BUNDLE"));

        // a tap on the blank map hides the panel
        tap(mapView, 10, 10);
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
