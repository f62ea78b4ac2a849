/*
 * Request bean for creating a group, holding its name, its type as text and the initial users,
 * each given by id and nick.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

import java.util.List;

public class GroupCreateBean extends IMBaseEntity {

    public GroupCreateBean(int cmd) {
       super(cmd);
    }
    public String name;
    public String groupType;
    public List<UsersDao> users;
    public static class UsersDao{
        public String id;
        public String nick;
    }
}
