/*
 * Event payload carrying one verification message record, kept private and reached through a
 * getter and setter; null until set.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.VerifyMessageDao;

public class UpdateVerifyFriendEven {

    private VerifyMessageDao verifyMessage;

    public VerifyMessageDao getVerifyMessage() {
        return verifyMessage;
    }

    public void setVerifyMessage(VerifyMessageDao verifyMessage) {
        this.verifyMessage = verifyMessage;
    }
}
