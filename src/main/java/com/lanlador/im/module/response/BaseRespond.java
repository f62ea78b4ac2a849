/*
 * Reply holder with only code and msg; code is compared against ImStatus values, and subclasses
 * such as RelievingFriendsResponse add a data field.
 */
package com.lanlador.im.module.response;

/**
 * IM 服务端回复：{command, code, msg, data}
 */
public class BaseRespond {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
