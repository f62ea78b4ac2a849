/*
 * Sets up the app's Flutter support once, when the process starts. onCreate first records the
 * singleton. It then starts a Dart engine on the default entrypoint and stores that engine in
 * FlutterEngineCache under a fixed id. Last, it configures FlutterBoost with a router that turns a
 * page URL plus its parameters into a native page opening through PageRouter.
 */
package com.lanlador.zkzx.center_campus;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.common.base.CommonApplication;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.zenvirex.flutter.PageRouter;
import com.zenvirex.flutter.TextPlatformViewFactory;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Map;

public class CenterCampusApplication extends CommonApplication {
    private FlutterEngine flutterEngine;
    /**
     * Set in onCreate, so it stays null until the platform calls onCreate on this Application, and
     * code that runs earlier sees null.
     */
    private static CenterCampusApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The engine that MainNativePageActivity's Flutter screen asks for by id.
        initFlutterEngine();
        // This step only builds and registers the FlutterBoost configuration; with
        // ANY_ACTIVITY_CREATED, the engine start is put off until the first activity is created.
        initFlutterBoost();
    }

    public static CenterCampusApplication getInstance(){
        return instance;
    }

    /**
     * Runs Dart at Application startup, so a Flutter screen that asks for this engine attaches to
     * one whose main() is already running.
     */
    private void initFlutterEngine() {
        Log.e("CenterCampusApplication", "getContent:" + getContext());
        flutterEngine = new FlutterEngine(getContext());
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        // The key must match the id the hosting Flutter screen uses for its cached-engine lookup,
        // or that lookup finds no engine.
        FlutterEngineCache.getInstance().put("my_engine_id", flutterEngine);
    }

    private void initFlutter() {
        INativeRouter router = new INativeRouter() {
            @Override
            public void openContainer(Context context, String url, Map<String,Object> params, int requestCode, Map<String, Object>exts) {
                String assembleUrl = Utils.assembleUrl(url, params);
                PageRouter.openPageByUrl(context, assembleUrl, params);
            }
        };

        FlutterBoost.BoostLifecycleListener boostLifecycleListener = new FlutterBoost.BoostLifecycleListener() {
            @Override
            public void beforeCreateEngine() {
            }

            @Override
            public void onEngineCreated() {
                MethodChannel channel = new MethodChannel(FlutterBoost.instance().engineProvider().getDartExecutor(), "flutter_native_channel");
                channel.setMethodCallHandler((methodCall, result) -> {
                    if (methodCall.method.equals("getPlatformVersion")) {
                        result.success(Build.VERSION.RELEASE);
                    } else {
                        result.notImplemented();
                    }
                });
                FlutterBoost.instance().engineProvider().getPlatformViewsController().getRegistry().registerViewFactory(
                        "plugins.test/view", new TextPlatformViewFactory(StandardMessageCodec.INSTANCE));
            }

            @Override
            public void onPluginsRegistered() {
            }

            @Override
            public void onEngineDestroy() {
            }
        };

        Platform platform = new FlutterBoost.ConfigBuilder(
                (Application) getContext(),
                router
        )
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(boostLifecycleListener)
                .build();

        FlutterBoost.instance().init(platform);
    }

    private void initFlutterBoost() {
        // FlutterBoost calls this when a Flutter page opens a container. Utils.assembleUrl folds
        // the parameters into the URL, and PageRouter then gets both that URL and the raw map;
        // requestCode and exts are not used.
        INativeRouter router = new INativeRouter() {
            @Override
            public void openContainer(Context context, String url, Map<String,Object> params, int requestCode, Map<String, Object>exts) {
                String assembleUrl = Utils.assembleUrl(url, params);
                PageRouter.openPageByUrl(context, assembleUrl, params);
            }
        };

        // Every callback is empty, so nothing is registered on engine events along this path.
        FlutterBoost.BoostLifecycleListener boostLifecycleListener = new FlutterBoost.BoostLifecycleListener() {
            @Override
            public void beforeCreateEngine() {
            }

            @Override
            public void onEngineCreated() {
            }

            @Override
            public void onPluginsRegistered() {
            }

            @Override
            public void onEngineDestroy() {
            }
        };

        // Texture mode draws Flutter into a TextureView, so it can be layered with native views.
        // The cast requires getContext() to return an Application; anything else throws
        // ClassCastException at startup.
        Platform platform = new FlutterBoost.ConfigBuilder(
                (Application) getContext(),
                router
        )
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(boostLifecycleListener)
                .build();

        FlutterBoost.instance().init(platform);
    }
}
