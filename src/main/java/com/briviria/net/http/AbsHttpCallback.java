package com.briviria.net.http;

import java.io.IOException;

/**
 * http default callback
 *
 * @param <T> http response data type
 */
public abstract class AbsHttpCallback<T> implements IHttpCallback<T> {

    /**
     * Default failure handling only prints the stack trace; override it to report errors.
     */
    @Override
    public void onFailure(IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onProgress(long written, long total, double progress) {

    }

    @Override
    public void onFinish() {

    }
}
