/*
 * Callback that receives a client id when push registration succeeds; it has no failure method.
 */
package com.lanlador.bus.service;

public interface RegisterPushListener {
    void registerSuccess(String clientId);
}
