/*
 * Incoming message envelope pairing an int command with a message body bean, both reached through
 * getters and setters.
 */
package com.lanlador.im.module.response;

public class MessageResponse {
    private int command;

    private MessageBodyBean data;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public MessageBodyBean getData() {
        return data;
    }

    public void setData(MessageBodyBean data) {
        this.data = data;
    }
}
