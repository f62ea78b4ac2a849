/*
 * Event carrying a src value and a new head image URL, both set once by the constructor in that
 * order.
 */
package com.lanlador.bus.event;

public class UserHeadImageChangeEvent {
    public String headUrl;
    public String src;

    public UserHeadImageChangeEvent(String src, String headUrl) {
        this.src = src;
        this.headUrl = headUrl;
    }
}
