/*
 * Request bean for leaving a group or removing members. It carries the group id, owner, group name
 * and the list of affected users, each with id and nick.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

import java.util.List;

/**
 * @desc 退出群组请求
 */
public class GroupExitReqBean extends IMBaseEntity {

    public GroupExitReqBean(int cmd) {
        super(cmd);
    }

    public String groupId; // 群组id
    public String owner; //群主id
    public String groupName; //群组名
    public List<UsersDao> users;
    public static class UsersDao{
        public String id;  //移除群成员的id
        public String nick;
    }
}
