/*
 * Login payload: a command code narrowed to a short, plus a token. It does not extend
 * IMBaseEntity, but it has the same cmd field.
 */
package com.lanlador.im.module.request;

import java.io.Serializable;

public class IMLoginBean implements Serializable {

    public short cmd;
    public String token;

    public IMLoginBean(int cmd, String token) {
        this.cmd = (short) cmd;
        this.token = token;

    }
}
