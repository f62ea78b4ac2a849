/*
 * Names the reply codes the client checks; getCode and getStatus return the same int, which
 * IMClient and ChatActivity compare with a reply's code field.
 */
package com.lanlador.im.common;

/**
 * IM 服务端回复中 code 字段的取值
 */
public enum ImStatus {
    /** 成功 */
    C10000(10000),
    /** 申请已发送，等待对方验证 */
    C10011(10011),
    /** 已退出群组（群已解散或被移出） */
    C10023(10023),
    /** 已解除好友关系 */
    C10028(10028);

    private final int code;
    ImStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return code;
    }
}
