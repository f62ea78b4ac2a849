/*
 * Handler that passes each message to the given callback only while the context it was built with
 * is still reachable.
 */
package com.briviria.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briviria.utils.Preconditions;

import java.lang.ref.WeakReference;

/**
 * 只持有上下文的弱引用，上下文被回收后不再将消息分发给回调。
 */

public class SafeHandler extends Handler {

    private WeakReference<Context> weakReference;

    private Callback mCallback;

    public SafeHandler(Context base, Callback callback) {
        // Both arguments are checked here, so handleMessage can call the callback without a null
        // check.
        Preconditions.checkNotNull(base);
        Preconditions.checkNotNull(callback);
        weakReference = new WeakReference<>(base);
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (weakReference != null && weakReference.get()!= null) {
            mCallback.handleMessage(msg);
        }
    }
}
