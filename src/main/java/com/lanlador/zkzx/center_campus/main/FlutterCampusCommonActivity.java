/*
 * Hosts one Flutter page in a FlutterBoost container. getContainerUrl supplies the page from the
 * initialRoute extra, and getContainerUrlParams hands the page the spaceType, orgId and orgName
 * values that onCreate copied from the intent. newInstance sets only initialRoute, so a page
 * started that way gets a spaceType of 1 and null orgId and orgName.
 */
package com.lanlador.zkzx.center_campus.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.utils.Logger;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered under /Center/FlutterParentCommonActivity, so ARouter callers must use that path, not
 * the class name. Shows the Flutter page named by initialRoute, with spaceType, orgId and orgName
 * as its parameters.
 */
@Route(path = "/Center/FlutterParentCommonActivity")
public class FlutterCampusCommonActivity extends BoostFlutterActivity {
    static final String TAG = "FlutterCampusCommonActivity";
    int spaceType;
    String orgId;
    String orgName;

    public static void newInstance(Context context, String initRoute) {

        Intent intent = new Intent(context, FlutterCampusCommonActivity.class);
        intent.putExtra("initialRoute", initRoute);
        // Calling startActivity from a Context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which is not set here, so callers should pass an activity.
        context.startActivity(intent);
    }

    @Override
    public String getContainerUrl() {
        return getIntent().getStringExtra("initialRoute");
    }

    @Override
    public Map<String, Object> getContainerUrlParams() {
        // Reads the fields rather than the intent, so the values depend on onCreate having filled
        // them.
        Map<String, Object> params = new HashMap<>();
        params.put("spaceType", spaceType);
        params.put("orgId", orgId);
        params.put("orgName", orgName);
        return params;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The page's parameters are read before the container shows the page.
        spaceType = getIntent().getIntExtra("spaceType", 1);
        orgId = getIntent().getStringExtra("orgId");
        orgName = getIntent().getStringExtra("orgName");
        super.onCreate(savedInstanceState);
        Logger.e(TAG, "initialRoute==" + getIntent().getStringExtra("initialRoute"));

        // From API 21 on, the layout flags let content draw under the status bar, which is then
        // made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //更改状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

}
