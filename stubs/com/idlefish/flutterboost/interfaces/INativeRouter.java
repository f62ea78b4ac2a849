// Stand-in for FlutterBoost 1.x (com.idlefish.flutterboost): the app's router, which opens the page
// for a url (a Flutter container or a native screen).
package com.idlefish.flutterboost.interfaces;

import android.content.Context;

import java.util.Map;

public interface INativeRouter {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode,
                       Map<String, Object> exts);
}
