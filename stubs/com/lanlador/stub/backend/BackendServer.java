/*
 * Stand-in for the app's backend servers (user centre, social centre "/social", social gather
 * "/hsi" and the web pages "/web"), which can't be had here. A small HTTP server on this machine
 * that keeps its data in memory (seeded from seed/*.json) and answers each endpoint the app calls
 * from that data. Each area of the app registers its endpoints in its own *Routes class.
 */
package com.lanlador.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Answers one request: a JSON-able object (sent as JSON), a String (sent as HTML) or a Reply. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private static final class Entry {
        final String method;
        final String pattern;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.route = route;
        }

        boolean matches(String method, String path) {
            if (!this.method.equals(method)) {
                return false;
            }
            return pattern.endsWith("*") ? path.startsWith(pattern.substring(0, pattern.length() - 1))
                    : pattern.equals(path);
        }
    }

    private final List<Entry> routes = new ArrayList<>();
    private final Store store = new Store();
    private HttpServer server;

    public BackendServer() {
        WebPages.register(this);
        CoreRoutes.register(this);
        SecurityRoutes.register(this);
        MineRoutes.register(this);
        UserRoutes.register(this);
        ImRoutes.register(this);
        TeacherRoutes.register(this);
        NewsRoutes.register(this);
    }

    public Store store() {
        return store;
    }

    /**
     * Registers a route. The path is the part after the server address (as URLS builds it, e.g.
     * "/auth/oauth/token"); a trailing '*' matches any rest (ids in the path). Exact paths win
     * over '*' patterns; otherwise the first registered match wins.
     */
    public void on(String method, String path, Route route) {
        routes.add(new Entry(method, path, route));
    }

    public synchronized BackendServer start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private Route find(String method, String path) {
        Route wildcard = null;
        for (Entry entry : routes) {
            if (entry.matches(method, path)) {
                if (!entry.pattern.endsWith("*")) {
                    return entry.route;
                }
                if (wildcard == null) {
                    wildcard = entry.route;
                }
            }
        }
        return wildcard;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, store);
            Route route = find(request.method(), request.path());
            if (route == null) {
                reply = Reply.status(404, "no route for " + request.method() + " " + request.path());
            } else {
                reply = Reply.of(route.handle(request));
            }
        } catch (Request.Unauthorized e) {
            reply = Reply.status(401, "unauthorized");
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
        exchange.close();
    }

    /** Starts the stand-in on its own: java ... BackendServer [port] (default 18080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new BackendServer().start("127.0.0.1", port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }
}
