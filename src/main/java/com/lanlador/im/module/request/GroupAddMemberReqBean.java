/*
 * Request bean for adding members to a group: group id, group name and owner id, plus a list of
 * users, each given by id and nick.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

import java.util.List;

/**
 * 对群中添加新成员
 */
public class GroupAddMemberReqBean extends IMBaseEntity {
    public String groupId; // 群组id
    public String name; //群名
    public String owner; //群主id

    public GroupAddMemberReqBean(int cmd) {
       super(cmd);
    }
    public List<UsersDao> users;
    public static class UsersDao{
        public String id;
        public String nick;
    }
}
