/*
 * Serializable description of a friend or group chat party, with an approval action. chatType
 * starts at -1, which matches neither Type constant until it is set. groupId starts empty rather
 * than null.
 */
package com.lanlador.im.module;

import java.io.Serializable;

public class UserTypeBean implements Serializable{
    public int chatType = -1;
    public String src; //源头  例如json字符串
    public String headUrl;
    public String name; //群组的名字
    public String groupId = ""; //群组id
    public String owner; //群主id
    public String msg;
    public String action;
    public String honorific;

    public static class Type{
        public static final int FRIEND = 0;
        public static final int GROUP = 1;
    }

    public static class Action{
        public static final String ADD = "add"; //对方发起验证审批
        public static final String VALIDATE = "validate"; //主人发起验证被审批
    }
}
