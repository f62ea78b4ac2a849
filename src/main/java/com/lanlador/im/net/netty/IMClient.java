/*
 * Keeps one long-lived TCP connection to the IM server for the whole process. login stores the
 * token and connects; the first frame on a new channel is a login request, and a success reply
 * marks the client logged in and starts an offline-message fetch. A lost connection fails every
 * pending reply callback and schedules a reconnect, which logs in again with the same token, until
 * logout clears it. Incoming frames are split by their length field and passed to MessageManager,
 * which matches replies to send callbacks by sequence number.
 */
package com.lanlador.im.net.netty;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.common.constant.URLS;
import com.lanlador.bus.service.IMService;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.helper.IMHelper;
import com.lanlador.im.module.request.IMMessage;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * IM 长连接：连接 URLS.Config 的 IM 服务器，按 IMMessage 的长度字段分帧，用 token 登录，
 * 登录后拉取离线消息，空闲时发心跳，断线后重连，直到 logout。
 */
public class IMClient {
    private static final String TAG = "IMClient";

    private static final IMClient INSTANCE = new IMClient();

    /** 帧头：version 1 + mask 1 + command 2 + length 4 + sequence 8 */
    private static final int HEADER_LENGTH = 16;
    /**
     * Upper bound for one frame; a larger length makes the decoder raise an error, which
     * exceptionCaught handles by closing the channel, and that leads to a reconnect.
     */
    private static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;
    /**
     * Writer idle time: a heartbeat goes out only after this many seconds with no outgoing frame,
     * so regular traffic postpones it.
     */
    private static final int HEART_SECONDS = 30;
    /**
     * Wait between a failed or lost connection and the next connect attempt.
     */
    private static final int RECONNECT_SECONDS = 3;

    /**
     * One daemon thread runs all socket I/O, write listeners, decoded frames and the reconnect
     * timer, so callbacks coming from this class run on it.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1, new DefaultThreadFactory("im-client", true));
    /**
     * incrementAndGet makes the first sequence number 1 and keeps numbers unique when several
     * threads send.
     */
    private final AtomicLong sequence = new AtomicLong();

    /**
     * The live channel, null while disconnected; it is set only in onConnected and cleared by
     * logout or channelInactive, each under the instance lock.
     */
    private volatile Channel channel;
    /**
     * A non-null token means reconnecting is wanted; logout, including after a refused login, sets
     * it to null.
     */
    private volatile String token;
    private volatile boolean loggedIn;
    /**
     * Used once: onLoginReply takes and clears it, so logins after an automatic reconnect do not
     * call it again.
     */
    private IMService.IMLoginCallback loginCallback;

    private IMClient() {
    }

    public static IMClient getInstance() {
        return INSTANCE;
    }

    /**
     * 连接并用 token 登录；之后断线会自动重连并重新登录
     */
    public synchronized void login(String token, IMService.IMLoginCallback callback) {
        // Tears down any previous session first and fails its pending callbacks, so a new token
        // never shares the client with an old connection.
        logout();
        this.token = token;
        this.loginCallback = callback;
        connect();
    }

    /**
     * 断开连接，不再重连
     */
    public synchronized void logout() {
        token = null;
        loggedIn = false;
        Channel ch = channel;
        // Cleared before close, so channelInactive for this channel finds a mismatch and schedules
        // no reconnect.
        channel = null;
        if (ch != null) {
            ch.close();
        }
        // Pending reply callbacks are failed here because their replies can no longer arrive.
        MessageManager.getInstance().failAll(new IOException("IM已退出"));
    }

    public boolean isLogin() {
        return loggedIn;
    }

    /**
     * 发送一帧；写出后回调 onSuccess，写出失败或未连接时回调 onFailure，服务端回复同一序列号时回调 OnReceive
     */
    public void send(IMMessage message, MessageManager.IMCallback callback) {
        Channel ch = channel;
        // When there is no live channel, onFailure runs at once on the caller's thread rather than
        // on the event loop.
        if (ch == null || !ch.isActive()) {
            if (callback != null) {
                callback.onFailure(new IOException("IM服务器未连接"));
            }
            return;
        }
        // Example: after a fresh connect the login frame might get 5 and the offline request 6;
        // the server's reply carries the same number back.
        long seq = sequence.incrementAndGet();
        // Registered before writing so that a fast reply still finds its callback; addCallback
        // does not store a null callback.
        MessageManager.getInstance().addCallback(seq, callback);
        ch.writeAndFlush(IMMessage.messageToByteBuf(message, seq)).addListener(future -> {
            if (future.isSuccess()) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // Dropped on write failure because no reply will come for a frame that was never
                // sent.
                MessageManager.getInstance().removeCallback(seq);
                if (callback != null) {
                    callback.onFailure(future.cause());
                }
            }
        });
    }

    private void connect() {
        // Host and port are read on every attempt, so a reconnect uses the current configuration.
        String host = URLS.Config.getImServerHost();
        int port = URLS.Config.getImServerPort();
        Logger.d(TAG, "connect : " + host + ":" + port);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                // 与 Android 上一样使用堆内存，IMMessage.byteBufToMessage 读取 array()
                .option(ChannelOption.ALLOCATOR, new UnpooledByteBufAllocator(false))
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // The length field sits at bytes 4 to 7, and the adjustment of
                        // HEADER_LENGTH - 8 adds the 8 sequence bytes after it. Example: a length
                        // value of 100 gives a frame of 4 + 4 + 100 + 8 = 116 bytes; nothing is
                        // stripped, so Handler receives the header too.
                        ch.pipeline().addLast(new IdleStateHandler(0, HEART_SECONDS, 0),
                                new LengthFieldBasedFrameDecoder(MAX_FRAME_LENGTH, 4, 4, HEADER_LENGTH - 8, 0),
                                new Handler());
                    }
                });
        bootstrap.connect(host, port).addListener(future -> {
            if (future.isSuccess()) {
                onConnected(((io.netty.channel.ChannelFuture) future).channel());
            } else {
                Logger.e(TAG, "connect failed : " + future.cause());
                reconnectLater();
            }
        });
    }

    private synchronized void onConnected(Channel ch) {
        // Drops the new channel if logout ran during the connect or another attempt already holds
        // a channel, so at most one channel is kept.
        if (token == null || channel != null) {
            ch.close();
            return;
        }
        channel = ch;
        // The token is captured so the reply can later tell whether it still belongs to the
        // current session.
        String loginToken = token;
        send(IMFactory.login(loginToken), new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject msg) {
                onLoginReply(loginToken, msg);
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.e(TAG, "login : " + e);
            }
        });
    }

    private void onLoginReply(String loginToken, JSONObject msg) {
        IMService.IMLoginCallback callback;
        synchronized (this) {
            callback = loginCallback;
            // Taken and cleared in one locked step, so the app's callback fires at most once for
            // each login call.
            loginCallback = null;
        }
        if (msg.getIntValue("code") != ImStatus.C10000.getCode()) {
            Logger.e(TAG, "login refused : " + msg);
            // 令牌无效：不再重连
            synchronized (this) {
                // A refused token ends the session only if no newer login replaced it in the
                // meantime, so a late refusal cannot end a newer session.
                if (loginToken.equals(token)) {
                    logout();
                }
            }
            if (callback != null) {
                callback.onFailure(new IOException(msg.getString("msg")));
            }
            return;
        }
        // Set only after a success reply; isLogin stays false while the client is merely
        // connected.
        loggedIn = true;
        Logger.d(TAG, "login success");
        if (callback != null) {
            callback.onSuccess();
        }
        // 拉取离线消息
        send(IMFactory.getOfflineMessage(), new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject msg) {
                IMHelper.onReceiveOfflineMessage(msg);
            }
        });
    }

    private void reconnectLater() {
        if (token == null) {
            return;
        }
        // Runs on the event loop after the delay and checks again under the lock, because logout
        // or another connect may have happened during the wait.
        group.schedule(() -> {
            synchronized (IMClient.this) {
                if (token != null && channel == null) {
                    connect();
                }
            }
        }, RECONNECT_SECONDS, TimeUnit.SECONDS);
    }

    private class Handler extends SimpleChannelInboundHandler<ByteBuf> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf buf) {
            // Frames that byteBufToMessage cannot turn into a message come back as null and are
            // dropped.
            IMMessage message = IMMessage.byteBufToMessage(buf);
            if (message != null) {
                MessageManager.getInstance().dispatch(message);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                // Sent with no callback, so nothing is stored in the waiting map for the
                // heartbeat.
                send(IMFactory.heartBeat(), null);
            } else {
                super.userEventTriggered(ctx, evt);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            Logger.d(TAG, "disconnected");
            synchronized (IMClient.this) {
                // Only the current channel triggers cleanup; channels closed by logout or rejected
                // in onConnected are no longer current and are ignored.
                if (channel == ctx.channel()) {
                    channel = null;
                    loggedIn = false;
                    MessageManager.getInstance().failAll(new IOException("IM连接已断开"));
                    reconnectLater();
                }
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Logger.e(TAG, "exceptionCaught : " + cause);
            // Closing leads to channelInactive, which fails pending callbacks and schedules the
            // reconnect.
            ctx.close();
        }
    }
}
