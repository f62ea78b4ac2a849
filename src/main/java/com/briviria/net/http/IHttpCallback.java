package com.briviria.net.http;

import java.io.IOException;
import java.io.Serializable;

/**
 * http callback
 *
 * @param <T> http response data type
 */
public interface IHttpCallback<T> extends Serializable {

    /**
     * http request success
     *
     * @param result http result
     */
    void onSuccess(T result);

    /**
     * http request failure
     *
     * @param e exception
     */
    void onFailure(IOException e);

    /**
     * progress
     *
     * @param written transfer number bytes
     * @param total   transfer all number bytes
     * @param percent transfer progress
     */
    void onProgress(long written, long total, double percent);

    /**
     * http request finish at last step
     */
    void onFinish();

}
