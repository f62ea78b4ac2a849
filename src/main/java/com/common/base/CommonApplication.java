/*
 * Base Application that passes its lifecycle callbacks on to helper Application objects.
 * Subclasses override initApplications, which runs inside attachBaseContext, and call
 * registerApplicationLogic there to build each helper by reflection. onCreate sets up the shared
 * HTTP client and the network-change receiver, then calls onCreate on each helper in the order
 * they were registered. Terminate, low-memory, trim-memory and configuration callbacks are passed
 * on the same way. A static block installs the default pull-to-refresh header when the class
 * loads.
 */
package com.common.base;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.briviria.base.BaseApplication;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.HttpUrlConnImpl;
import com.exam.shuo.commonlib.recerver.NetBroadcastRecerver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommonApplication extends BaseApplication {
  /**
   * Helpers in registration order, built with newInstance and never attached to a base context.
   */
  private List<Application> list = new ArrayList<>();
  private AtomicBoolean initialized = new AtomicBoolean();

  static {
    initSmartRefresh();
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so helpers registered here are already in the list when onCreate loops
    // over it.
    initApplications();
  }

  /**
   * Subclass hook; the empty default registers no helpers.
   */
  protected void initApplications() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (!initialized.get()) {
      init();
    }
    for (Application application : list) {
      application.onCreate();
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    for (Application application : list) {
      application.onTerminate();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    for (Application application : list) {
      application.onLowMemory();
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    for (Application application : list) {
      application.onTrimMemory(level);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    for (Application application : list) {
      application.onConfigurationChanged(newConfig);
    }
  }

  /**
   * Needs an accessible no-argument constructor. If construction fails, the stack trace is printed
   * and that helper is skipped. A null class throws NullPointerException from requireNonNull.
   */
  protected void registerApplicationLogic(Class<? extends Application> clazz) {
    try {
      list.add(Objects.requireNonNull(clazz).newInstance());
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }
  }

  private void init() {
    initNet();
    // Network changes reach the current BaseActivity (BaseActivity.netEvent). Registered by the app
    // itself: the helpers run this too but have no base context to register with.
    if (getBaseContext() != null) {
      registerReceiver(new NetBroadcastRecerver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  private void initNet() {
    // Times are in milliseconds: 10 s write and read, 15 s connect, one retry, and a 10 MiB
    // response cache (10 * 1024 * 1024 bytes) in the app cache directory.
    HttpClient.Config config = new HttpClient.Config().setRetryCount(1).setWriteTimeout(10 * 1000)
            .setReadTimeout(10 * 1000).setConnectTimeout(15 * 1000).setCache(getContext().getCacheDir(), 10 * 1024 * 1024L);
    HttpUrlConnImpl httpUrlConn = new HttpUrlConnImpl();
    HttpClient.init(config, httpUrlConn);
  }

  private static void initSmartRefresh() {
    // Set statically, before any instance exists. Every SmartRefreshLayout without its own header
    // gets a ClassicsHeader tinted dark gray with white.
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
      layout.setPrimaryColorsId(android.R.color.darker_gray,
              android.R.color.white);//全局设置主题颜色
      return new ClassicsHeader(context);
    });
  }
}
