// Stand-in for FlutterBoost 1.x (com.idlefish.flutterboost): keeps the Platform it is given, makes
// the (stand-in) engine when the set-up says (at once, at the first activity or at the first
// Flutter container) with the lifecycle listener's calls around it, and hands page opens to the
// app's router.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        public static final int ANY_ACTIVITY_CREATED = 1;
        public static final int FLUTTER_ACTIVITY_CREATED = 2;

        private final Application application;
        private final INativeRouter router;
        private boolean debug;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, debug, whenEngineStart, renderMode, lifecycleListener);
        }
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Platform platform;
    private FlutterEngine engine;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /** A new set-up: its engine starts afresh, when the set-up says. */
    public void init(Platform platform) {
        this.platform = platform;
        this.engine = null;
        if (platform.whenEngineStart == ConfigBuilder.IMMEDIATELY) {
            startEngine();
            return;
        }
        // Here the callbacks only start the engine; FlutterBoost's callbacks also track the
        // current activity and tell the Flutter side when the app goes to the foreground or
        // background.
        platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (platform.whenEngineStart == ConfigBuilder.ANY_ACTIVITY_CREATED
                        || activity instanceof BoostFlutterActivity) {
                    startEngine();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void startEngine() {
        if (engine != null) {
            return;
        }
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
        }
        // This stub only builds the engine and then calls onEngineCreated and onPluginsRegistered
        // back to back, whereas FlutterBoost also registers the plugins and starts the engine's
        // Dart code between those calls.
        engine = new FlutterEngine(platform.application);
        if (listener != null) {
            listener.onEngineCreated();
            listener.onPluginsRegistered();
        }
    }

    /** The engine, once started (null before). */
    public FlutterEngine engineProvider() {
        return engine;
    }

    /** Opens a page through the app's router, as a Flutter page's open call would. */
    public void open(Context context, String url, Map<String, Object> urlParams, int requestCode) {
        platform.openContainer(context, url, urlParams, requestCode, new HashMap<String, Object>());
    }
}
