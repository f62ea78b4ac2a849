/*
 * Request bean that holds a command code and, in the to field, the party to delete.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

public class DeleteFriendRequest extends IMBaseEntity {
    public String to;

    public DeleteFriendRequest(int cmd, String to) {
        super(cmd);
        this.to = to;
    }
}
