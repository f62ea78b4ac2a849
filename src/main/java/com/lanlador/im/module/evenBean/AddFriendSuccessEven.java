/*
 * Event payload with a single public flag, false until the sender sets it.
 */
package com.lanlador.im.module.evenBean;

/**
 * 添加好友成功，关闭页面
 */
public class AddFriendSuccessEven {
    public boolean sendSuccess;
}
