/*
 * Heartbeat payload holding one int value; unlike the other request beans it has no command code.
 */
package com.lanlador.im.module.request;

public class IMHeartBean {
    public int hbbyte;

    public IMHeartBean(int hbbyte) {
        this.hbbyte = hbbyte;
    }
}
