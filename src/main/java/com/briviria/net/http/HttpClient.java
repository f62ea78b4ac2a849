package com.briviria.net.http;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * http client, can choose http request-way
 */
public class HttpClient {
    /**
     * default http config, used to network request
     */
    private static Config sDefaultConfig;

    /**
     * default http request way
     */
    private static IHttpInterface sHttpInterface;

    /**
     * http request
     */
    private HttpRequest mRequest;

    /**
     * http request way
     */
    private IHttpInterface mHttpInterface;

    /**
     * Each client takes the request way current at build time; a later init does not change
     * clients already built.
     */
    private HttpClient(String url) {
        mRequest = new HttpRequest(Objects.requireNonNull(url));
        mHttpInterface = sHttpInterface;
    }

    /**
     * init
     *
     * @param config {@link Config}
     */
    public static void init(Config config, IHttpInterface iHttpInterface) {
        // Must run before build, otherwise every request method fails with NullPointerException on
        // a null request way.
        sDefaultConfig = config;
        sHttpInterface = iHttpInterface;
        // The default way is initialised once here with the shared config.
        sHttpInterface.init(sDefaultConfig);
    }

    /**
     * http get request
     *
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void get(IHttpCallback<T> listener) {
        // Every request method passes the same HttpRequest, so a second call sends the same
        // accumulated headers and params.
        mHttpInterface.get(mRequest, listener);
    }

    /**
     * http post request
     *
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void post(IHttpCallback<T> listener) {
        mHttpInterface.post(mRequest, listener);
    }

    /**
     * http put request
     *
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void put(IHttpCallback<T> listener) {
        mHttpInterface.put(mRequest, listener);
    }

    /**
     * http delete request
     *
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void delete(IHttpCallback<T> listener) {
        mHttpInterface.delete(mRequest, listener);
    }

    /**
     * http head request
     *
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void head(IHttpCallback<T> listener) {
        mHttpInterface.head(mRequest, listener);
    }

    /**
     * file download
     *
     * @param saveFile save local file
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void download(File saveFile, IHttpCallback<T> listener) {
        mHttpInterface.download(saveFile, mRequest, listener);
    }

    /**
     * file upload
     *
     * @param file     local file
     * @param listener listener
     * @param <T>      http response data type
     */
    public <T> void upload(File file, IHttpCallback<T> listener) {
        mHttpInterface.upload(file, mRequest, listener);
    }

    /**
     * build new request, url is http api address
     *
     * @param url http api address
     * @return {@link HttpClient}
     */
    public static HttpClient build(String url) {
        return new HttpClient(url);
    }

    /**
     * way: network request way
     *
     * @param httpInterface {@link IHttpInterface} implementation
     * @return this
     */
    public HttpClient way(IHttpInterface httpInterface) {
        // init runs on every way() call with the shared default config, even for an implementation
        // already initialised.
        this.mHttpInterface = Objects.requireNonNull(httpInterface);
        this.mHttpInterface.init(sDefaultConfig);
        return this;
    }

    /**
     * add header param, multiple header can exist with same key and value
     *
     * @param key   header param key
     * @param value header param value
     * @return this
     */
    public HttpClient addHeader(String key, String value) {
        this.mRequest.addHeader(key, value);
        return this;
    }

    /**
     * set header param
     *
     * @param key   header param key
     * @param value header param value
     * @return this
     */
    public HttpClient setHeader(String key, String value) {
        this.mRequest.setHeader(key, value);
        return this;
    }

    /**
     * add param
     *
     * @param key   param key
     * @param value param value
     * @return this
     */
    public HttpClient addParam(String key, String value) {
        this.mRequest.addParam(key, value);
        return this;
    }

    /**
     * add params
     *
     * @param map parameter
     * @return this
     */
    public HttpClient addParams(Map<String, Object> map) {
        this.mRequest.addParams(map);
        return this;
    }

    /**
     * bind request to Activity
     *
     * @param activity {@link Activity}
     * @return this
     */
    public HttpClient bind(Activity activity) {
        this.mRequest.bind(activity);
        return this;
    }

    /**
     * bind request to Fragment
     *
     * @param fragment {@link Fragment}
     * @return this
     */
    public HttpClient bind(Fragment fragment) {
        this.mRequest.bind(fragment);
        return this;
    }

    /**
     * parser class, what parser Class is get from response data
     *
     * @param target parser class
     * @return this
     */
    public HttpClient setClass(Class<?> target) {
        this.mRequest.setTarget(target);
        return this;
    }

    /**
     * cache control
     *
     * @param value {@link HttpClient}.CacheControl
     * @return this
     */
    public HttpClient cacheControl(String value) {
        // Replaces any earlier Cache-Control header, so only one directive is sent;
        // CacheControl.maxAge(5, TimeUnit.MINUTES) gives "max-age=300".
        this.mRequest.setHeader("Cache-Control", value);
        return this;
    }

    /**
     * keep connection
     *
     * @param timeout http connection idle time
     * @param unit    {@link TimeUnit}
     * @param max     allow max number of requests for keep connection
     * @return this
     */
    public HttpClient keepAlive(int timeout, TimeUnit unit, int max) {
        // The timeout is truncated to whole seconds: keepAlive(90, SECONDS, 100) sets "timeout=90,
        // max=100", and 500 ms gives "timeout=0". A zero or negative timeout sends "close".
        if (timeout > 0) {
            StringBuilder keepAlive = new StringBuilder();
            keepAlive.append("timeout=").append(unit.toSeconds(timeout));
            // A max of zero or less leaves max out of the header.
            if (max > 0) {
                keepAlive.append(", max=").append(max);
            }
            this.mRequest.setHeader("Connection", "keep-alive");
            this.mRequest.setHeader("Keep-Alive", keepAlive.toString());
        } else {
            this.mRequest.setHeader("Connection", "close");
        }
        return this;
    }

    /**
     * http proxy, type is {@link java.net.Proxy.Type#HTTP}
     *
     * @param hostname proxy address
     * @param port     proxy port
     * @return Proxy
     */
    private static Proxy newHttpProxy(String hostname, int port) {
        // A null hostname means a direct connection, and the port is then ignored.
        if (hostname == null) {
            return Proxy.NO_PROXY;
        }
        // Left unresolved, so no DNS lookup happens here; the proxy host is looked up when
        // connecting.
        InetSocketAddress proxyAddress = InetSocketAddress.createUnresolved(hostname, port);
        return new Proxy(Proxy.Type.HTTP, proxyAddress);
    }

    /**
     * HTTP client config
     */
    public static final class Config {

        /**
         * Mutable builder; every setter changes this object and returns it.
         */
        private Proxy proxy;
        private int retryCount;
        private long cacheSize;
        private File cacheDir;
        private int readTimeout;
        private int writeTimeout;
        private int connectTimeout;

        /**
         * default values
         */
        {
            // Defaults are no proxy, one retry and 1000 for each timeout; cacheDir stays null and
            // cacheSize 0 until setCache is called.
            proxy = Proxy.NO_PROXY;
            retryCount = 1;
            readTimeout = 1 * 1000;
            writeTimeout = 1 * 1000;
            connectTimeout = 1 * 1000;
        }

        /**
         * set proxy
         *
         * @param hostname proxy address
         * @param port     proxy port
         * @return Config
         */
        public Config setProxy(String hostname, int port) {
            this.proxy = HttpClient.newHttpProxy(hostname, port);
            return this;
        }

        /**
         * set retry count
         *
         * @param retryCount retry count
         * @return Config
         */
        public Config setRetryCount(int retryCount) {
            // Stored as given, with no range check; zero and negative values are accepted.
            this.retryCount = retryCount;
            return this;
        }

        /**
         * http read timeout
         *
         * @param readTimeout read timeout
         * @return Config
         */
        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * http write timeout
         *
         * @param writeTimeout write timeout
         * @return Config
         */
        public Config setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * http connect timeout
         *
         * @param connectTimeout connect timeout
         * @return Config
         */
        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * http cache
         *
         * @param cacheDir  cache save directory
         * @param cacheSize cache size
         * @return Config
         */
        public Config setCache(File cacheDir, long cacheSize) {
            this.cacheDir = cacheDir;
            this.cacheSize = cacheSize;
            return this;
        }

        /**
         * get proxy
         *
         * @return Proxy
         */
        public Proxy getProxy() {
            return proxy;
        }

        /**
         * get retry count
         *
         * @return retry count
         */
        public int getRetryCount() {
            return retryCount;
        }

        /**
         * get cache maximum
         *
         * @return cache size
         */
        public long getCacheSize() {
            return cacheSize;
        }

        /**
         * get cache dir
         *
         * @return cache dir
         */
        public File getCacheDir() {
            return cacheDir;
        }

        /**
         * get read timeout
         *
         * @return read timeout
         */
        public int getReadTimeout() {
            return readTimeout;
        }

        /**
         * get write timeout
         *
         * @return write timeout
         */
        public int getWriteTimeout() {
            return writeTimeout;
        }

        /**
         * get connect timeout
         *
         * @return connect timeout
         */
        public int getConnectTimeout() {
            return connectTimeout;
        }

        /**
         * create http client config
         *
         * @return Config
         */
        public Config create() {
            // Returns this same object, not a copy, so later setter calls still change a config
            // already passed to init.
            return this;
        }

    }

    /**
     * client cache control
     * <p>
     * 限制或规定缓存的一些操作<br>
     * 比如：缓存的时长、是否需要给代理缓存、是否可以缓存请求等
     */
    public static final class CacheControl {

        /**
         * Whole seconds via TimeUnit, truncated: 90 minutes gives "max-age=5400", and 1500 ms
         * gives "max-age=1".
         */
        public static String maxAge(int maxAge, TimeUnit unit) {
            return "max-age=" + unit.toSeconds(maxAge);
        }

        public static String maxStale(int maxStale, TimeUnit unit) {
            return "max-stale=" + unit.toSeconds(maxStale);
        }

        public static String minFresh(int minFresh, TimeUnit unit) {
            return "min-fresh=" + unit.toSeconds(minFresh);
        }

        /**
         * Fixed directive strings for cacheControl.
         */
        public static String noCache() {
            return "no-cache";
        }

        public static String noStore() {
            return "no-store";
        }

        public static String onlyIfCached() {
            return "only-if-cached";
        }
    }

}
