/*
 * Request body for leaving a group: a command number and a group id, set through setters only.
 */
package com.lanlador.im.module.request;

/**
 * 退出群组请求
 */
public class ExitGroupRequest {
    private int cmd;
    private String group_id;

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
