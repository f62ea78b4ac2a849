/*
 * Holds one process-wide HttpResponseCache behind a singleton: enable installs it once in a
 * directory, disable flushes and closes it, and get and put pass lookups and stores to it. All
 * four methods share mHttpResponseCache, and get and put use it without checking, so they need a
 * successful enable first. Only IOException is caught; it is printed and turned into a null result
 * or a skipped store.
 */
package com.briviria.net.http;

import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * http cache
 */
class HttpCache {

    private static final HttpCache INSTANCE = new HttpCache();
    /**
     * Set only after a successful install and cleared only after a successful flush and close.
     */
    private AtomicBoolean isEnable = new AtomicBoolean();
    private HttpResponseCache mHttpResponseCache;

    /*
     * single instance
     */
    private HttpCache() {

    }

    public static HttpCache getInstance() {
        return INSTANCE;
    }

    public synchronized HttpResponseCache enable(File dir, long maxSize) {
        // A repeat call returns the installed cache and ignores the new dir and maxSize.
        if (isEnable.get() && null != mHttpResponseCache) {
            return mHttpResponseCache;
        }
        try {
            mHttpResponseCache = HttpResponseCache.install(dir, maxSize);
            isEnable.set(true);
            return mHttpResponseCache;
        } catch (IOException e) {
            e.printStackTrace();
            // Null means no cache was installed and the state is unchanged.
            return null;
        }
    }

    public synchronized void disable() {
        if (null != mHttpResponseCache) {
            try {
                mHttpResponseCache.flush();
                mHttpResponseCache.close();
                mHttpResponseCache = null;
                // If flush or close throws, the field and flag stay set and a later enable returns
                // the same cache.
                isEnable.set(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public InputStream get(String uri, String method, Map<String, List<String>> requestHeaders) {
        CacheResponse response;
        try {
            response = mHttpResponseCache.get(URI.create(uri), method, requestHeaders);
            if (null != response) {
                // Null is returned both on a cache miss and when the lookup throws IOException.
                return response.getBody();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void put(String uri, URLConnection connection) {
        try {
            mHttpResponseCache.put(URI.create(uri), connection);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
