// Stand-in for FlutterBoost 1.x (com.idlefish.flutterboost): url helper.
package com.idlefish.flutterboost;

import java.util.Map;

public class Utils {
    /** The url with the params added as a query ("?k=v&k2=v2", after "&" if it has one). */
    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        if (urlParams == null || urlParams.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> e : urlParams.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        return sb.toString();
    }
}
