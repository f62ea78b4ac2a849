// Stand-in for FlutterBoost 1.x (com.idlefish.flutterboost): the set-up built by
// FlutterBoost.ConfigBuilder.
package com.idlefish.flutterboost;

import android.app.Application;
import android.content.Context;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

import io.flutter.embedding.android.FlutterView;

public class Platform {
    final Application application;
    final INativeRouter router;
    /**
     * Nothing in this stub reads debug or renderMode; FlutterBoost uses them for its debug logging
     * and for how its views render.
     */
    final boolean debug;
    final int whenEngineStart;
    final FlutterView.RenderMode renderMode;
    final FlutterBoost.BoostLifecycleListener lifecycleListener;

    Platform(Application application, INativeRouter router, boolean debug, int whenEngineStart,
             FlutterView.RenderMode renderMode, FlutterBoost.BoostLifecycleListener lifecycleListener) {
        this.application = application;
        this.router = router;
        this.debug = debug;
        this.whenEngineStart = whenEngineStart;
        this.renderMode = renderMode;
        this.lifecycleListener = lifecycleListener;
    }

    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode,
                              Map<String, Object> exts) {
        router.openContainer(context, url, urlParams, requestCode, exts);
    }
}
