// Stand-in for FlutterBoost 1.x (com.idlefish.flutterboost): the container of a Flutter page. With
// no Flutter engine to draw the page, it shows the page's route name and its parameters as text.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoostFlutterActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque,
        transparent
    }

    public static class NewEngineIntentBuilder {
        private String url = "";
        private Map params = new HashMap();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Intent build(Context context) {
            Intent intent = new Intent(context, BoostFlutterActivity.class);
            intent.putExtra(EXTRA_URL, url);
            if (params != null) {
                intent.putExtra(EXTRA_PARAMS, params instanceof Serializable ? (Serializable) params : new HashMap(params));
            }
            // onCreate never reads the background mode, so a transparent page still gets an opaque
            // window in this stub, unlike FlutterBoost, which makes a transparent container's
            // window see-through.
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            return intent;
        }
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder();
    }

    /** The route this container shows. */
    public String getContainerUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    /** The parameters the route was opened with (empty if none). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getContainerUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<String, Object>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        sb.append(getContainerUrl());
        for (Map.Entry<String, Object> e : new TreeMap<>(getContainerUrlParams()).entrySet()) {
            sb.append('\n').append(e.getKey()).append(" = ").append(e.getValue());
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(sb);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
