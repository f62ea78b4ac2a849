/*
 * Part of the backend stand-in (see BackendServer): the web pages the app opens in its browser
 * screen (URLS' web paths under "/web"), served as plain pages that show the path and the query
 * the stand-in received (token, ids), with a link back to the main page.
 */
package com.lanlador.stub.backend;

import java.util.Map;

class WebPages {

    static void register(BackendServer server) {
        server.on("GET", "/web/*", WebPages::page);
    }

    private static String page(Request request) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(request.path())).append("</title></head><body><h1>")
                .append(escape(request.rest("/web/"))).append("</h1><ul>");
        for (Map.Entry<String, String> entry : request.query().entrySet()) {
            html.append("<li>").append(escape(entry.getKey())).append(" = ")
                    .append(escape(entry.getValue())).append("</li>");
        }
        return html.append("</ul><p><a href=\"/web/\">home</a></p></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
