/*
 * Serializable record of a sent message: sender, recipient, group id, content, message type and
 * chat type.
 */
package com.lanlador.im.module.response;

import java.io.Serializable;

public class SendMessageResponse implements Serializable {
    public String from;
    public int msgType;
    public String group_id;
    public String content;
    public String to;
    public int chatType;
}
