/*
 * Base for request beans: keeps the given command code, narrowed to a short.
 */
package com.lanlador.im.module;

import java.io.Serializable;

public class IMBaseEntity implements Serializable {
    public short cmd;

    public IMBaseEntity(int cmd) {
        this.cmd = (short) cmd;
    }
}
