/*
 * Routes each decoded frame's JSON body to two kinds of receivers: listeners registered per
 * command number, which stay until removed, and one-shot callbacks that IMClient.send stores per
 * sequence number. A frame's sequence callback runs first, then the listeners for its command.
 * failAll ends every waiting callback when the connection goes away.
 */
package com.lanlador.im.net.netty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.lanlador.im.module.request.IMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息分发：收到的每一帧按命令码交给注册的监听器，按序列号交给等待回复的 send 回调。
 * 回调在网络线程中执行。
 */
public class MessageManager {
    private static final String TAG = "MessageManager";

    private static final MessageManager INSTANCE = new MessageManager();

    /** 命令码 -> 监听器 */
    private final Map<Long, List<OnReceiveListener>> listeners = new ConcurrentHashMap<>();
    /** 序列号 -> 等待回复的回调 */
    private final Map<Long, IMCallback> waiting = new ConcurrentHashMap<>();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the list for a command on first use; the same listener object is kept only once per
     * command, however often it is added.
     */
    public void addOnReceiveListener(long command, OnReceiveListener listener) {
        List<OnReceiveListener> list = listeners.get(command);
        if (list == null) {
            // Copy-on-write, so dispatch can iterate while other threads add or remove listeners.
            list = new CopyOnWriteArrayList<>();
            listeners.put(command, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeOnReceiveListener(long command, OnReceiveListener listener) {
        List<OnReceiveListener> list = listeners.get(command);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** 记下等待 sequence 回复的回调 */
    void addCallback(long sequence, IMCallback callback) {
        // A null callback is not stored, so frames sent without a callback leave no entry.
        if (callback != null) {
            waiting.put(sequence, callback);
        }
    }

    IMCallback removeCallback(long sequence) {
        return waiting.remove(sequence);
    }

    /** 连接断开：所有等待中的回调都以失败结束 */
    void failAll(Throwable cause) {
        // Copied and cleared before calling out, so a callback that sends again registers into an
        // empty map instead of being failed in the same pass.
        List<IMCallback> callbacks = new ArrayList<>(waiting.values());
        waiting.clear();
        for (IMCallback callback : callbacks) {
            callback.onFailure(cause);
        }
    }

    /** 分发一帧 */
    void dispatch(IMMessage message) {
        JSONObject json;
        try {
            // The body is decoded as UTF-8 JSON; a body that does not parse is logged and dropped,
            // and no waiting callback is removed for it.
            json = JSON.parseObject(new String(message.body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.e(TAG, "dispatch : 数据格式有误 " + message);
            return;
        }
        if (json == null) {
            return;
        }
        List<OnReceiveListener> receivers = new ArrayList<>();
        // Removed rather than read, so each callback receives at most one reply.
        IMCallback callback = waiting.remove(message.sequence);
        if (callback != null) {
            receivers.add(callback);
        }
        // The command is cast so the lookup uses a Long key, as addOnReceiveListener does; a boxed
        // Integer would not equal it.
        List<OnReceiveListener> list = listeners.get((long) message.command);
        if (list != null) {
            for (OnReceiveListener listener : list) {
                // A callback that is also registered as a command listener receives the frame only
                // once.
                if (!receivers.contains(listener)) {
                    receivers.add(listener);
                }
            }
        }
        for (OnReceiveListener receiver : receivers) {
            // Each receiver is isolated, so one that throws does not stop the rest.
            try {
                receiver.OnReceive(json);
            } catch (Exception e) {
                Logger.e(TAG, "dispatch : " + e);
                e.printStackTrace();
            }
        }
    }

    /** 收到消息 */
    public interface OnReceiveListener {
        void OnReceive(JSONObject msg);
    }

    /** send 的回调：发出成功、失败，以及收到回复 */
    public interface IMCallback extends OnReceiveListener {
        void onSuccess();

        void onFailure(Throwable e);
    }

    /** 只关心回复的回调 */
    public abstract static class AbsIMCallback implements IMCallback {
        /**
         * Empty defaults let callers override only OnReceive, as IMClient does for login and
         * offline messages.
         */
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Throwable e) {
        }
    }
}
