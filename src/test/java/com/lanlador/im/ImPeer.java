package com.lanlador.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlador.school.StandIns;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Test support: another user at the IM stand-in, over a plain socket in the app's frame format
 * (the other side of a conversation with the app's own IMClient).
 */
public class ImPeer implements AutoCloseable {

    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final DataOutputStream out;
    private long sequence = 1000;

    /** Connects and logs in with a token the backend stand-in issues for userId. */
    public ImPeer(String userId) throws IOException {
        this(userId, StandIns.backend().store().issueToken(userId));
    }

    public ImPeer(String userId, String token) throws IOException {
        String[] server = System.getProperty("school.server").split(":");
        socket = new Socket(server[0], Integer.parseInt(server[2]));
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::read, "im-peer-" + userId);
        reader.setDaemon(true);
        reader.start();
        JSONObject login = new JSONObject();
        login.put("token", token);
        send(1, login);
    }

    public synchronized long send(int command, JSONObject body) throws IOException {
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        out.writeByte(2);
        out.writeByte(0);
        out.writeShort(command);
        out.writeInt(bytes.length);
        out.writeLong(++sequence);
        out.write(bytes);
        out.flush();
        return sequence;
    }

    /** A text message (chatType 2) to a user, as the app sends one; name is the sender's. */
    public long sendText(String to, String name, String text) throws IOException {
        JSONObject content = new JSONObject();
        content.put("name", name);
        content.put("senderName", name);
        content.put("msg", text);
        content.put("len", text.length());
        content.put("headUrl", "");
        JSONObject message = new JSONObject();
        message.put("chatType", 2);
        message.put("msgType", 0);
        message.put("to", to);
        message.put("content", content);
        return send(11, message);
    }

    /** The first frame received that matches, waiting up to 10 s. */
    public JSONObject await(Predicate<JSONObject> match) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject frame : received) {
                if (match.test(frame)) {
                    return frame;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no such frame in " + received);
    }

    public JSONObject await(int command) throws InterruptedException {
        return await(frame -> frame.getIntValue("command") == command);
    }

    private void read() {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                in.readByte();
                in.readByte();
                in.readShort();
                byte[] body = new byte[in.readInt()];
                in.readLong();
                in.readFully(body);
                received.add(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            }
        } catch (IOException closed) {
            // the stand-in closed the connection, or the peer did
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
