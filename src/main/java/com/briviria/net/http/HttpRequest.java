package com.briviria.net.http;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

/**
 * The internal class is encapsulated by the user HTTP request information
 */
class HttpRequest {

    /**
     * HTTP request URL, can contain REST param
     */
    private String url;

    /**
     * HTTP request params
     */
    private Map<String, Object> params = new ArrayMap<>();

    /**
     * HTTP request headers
     */
    private Map<String, String> headers;

    /**
     * bind object, for LifeCycle
     */
    private WeakReference<Object> bindObject;

    /**
     * HTTP result java type(java.class.bean)
     */
    private Class<?> target;

    /**
     * A null URL fails here with NullPointerException; setUrl has no such check.
     */
    public HttpRequest(String url) {
        this.url = Objects.requireNonNull(url);
    }

    /**
     * reset url
     *
     * @param url url
     */
    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    /**
     * add header param, multiple header can exist with same key and value
     *
     * @param key   header param key
     * @param value header param value
     */
    public void addHeader(@NonNull String key, @NonNull String value) {
        // Created lazily, so getHeaders returns null until a header is added, set or removed.
        if (null == headers) {
            headers = new ArrayMap<>();
        }
        // Map keys are unique, so adding the same key again replaces the earlier value.
        headers.put(key, value);
    }

    /**
     * set header param
     *
     * @param key   header param key
     * @param value header param value
     */
    public void setHeader(@NonNull String key, @NonNull String value) {
        if (null == headers) {
            headers = new ArrayMap<>();
        }
        if (headers.containsKey(key)) {
            headers.remove(key);
        }
        headers.put(key, value);
    }

    /**
     * remove header param
     *
     * @param key header key
     */
    public void removeHeader(@NonNull String key) {
        // Creates an empty map even when removing, so getHeaders is non-null afterwards.
        if (null == headers) {
            headers = new ArrayMap<>();
        }
        if (headers.containsKey(key)) {
            headers.remove(key);
        }
    }

    /**
     * add parameter
     *
     * @param key   parameter key
     * @param value parameter value
     */
    public void addParam(@NonNull String key, @NonNull String value) {
        // params is never null; a repeated key overwrites the earlier value.
        params.put(key, value);
    }

    /**
     * add some parameter
     *
     * @param params parameter
     */
    public void addParams(@NonNull Map<String, Object> params) {
        // Entries from the given map override existing keys.
        this.params.putAll(params);
    }

    /**
     * bind activity
     *
     * @param activity bind activity
     */
    public void bind(@NonNull Activity activity) {
        // Held weakly so the request does not keep the Activity alive; binding again replaces the
        // earlier object.
        bindObject = new WeakReference<>(activity);
    }

    /**
     * bind fragment(androidx)
     *
     * @param fragment bind fragment
     */
    public void bind(@NonNull Fragment fragment) {
        bindObject = new WeakReference<>(fragment);
    }

    /**
     * set target
     *
     * @param target response data class
     */
    public <T> void setTarget(@NonNull Class<T> target) {
        this.target = target;
    }

    /**
     * get url
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * get headers data
     *
     * @return headers
     */
    public Map<String, String> getHeaders() {
        // Returns the live map, not a copy; changes the caller makes affect this request.
        return headers;
    }

    /**
     * get params data
     *
     * @return params
     */
    public Map<String, Object> getParams() {
        return params;
    }


    /**
     * get bind object
     *
     * @return {@link WeakReference}
     */
    public WeakReference<Object> getBindObject() {
        // Null until bind is called, and get() may return null once the bound object is collected.
        return bindObject;
    }

    /**
     * get target(class), the data class is used to parser response data
     *
     * @return class
     */
    public Class<?> getTarget() {
        return target;
    }

}
