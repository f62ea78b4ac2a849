/*
 * Base activity: it fixes portrait orientation, draws content under a transparent status bar on
 * API 21 and later, and stores the most recently created instance as the static network-change
 * listener. Subclasses set up through init(), which runs at the end of onCreate, and each
 * setContentView variant rebuilds the ViewHolder around the window's decor view.
 */
package com.exam.shuo.commonlib.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.recerver.NetBroadcastRecerver;

public abstract class BaseActivity extends AppCompatActivity implements NetBroadcastRecerver.NetChangeListener {
    protected ViewHolder holder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Drops the window's own background, so only the content layout paints behind the views.
        getWindow().setBackgroundDrawable(null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置状态栏背景色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Overwrites any earlier registration, so the latest created activity is the one held
        // here.
        BaseActivity.netEvent = this;
        init();
    }

    protected abstract void init();

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so destroying an older activity does not
        // drop a newer one's registration.
        if (BaseActivity.netEvent == this) {
            BaseActivity.netEvent = null;
        }
        super.onDestroy();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Built from the application context and the decor view, so the holder spans the whole
        // window rather than only the passed view.
        holder = new ViewHolder(getApplicationContext(), this.getWindow().getDecorView());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        holder = new ViewHolder(getApplicationContext(), this.getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder = new ViewHolder(getApplicationContext(), this.getWindow().getDecorView());
    }

    //网络状态监听
    public static NetBroadcastRecerver.NetChangeListener netEvent;

}
