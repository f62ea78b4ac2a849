/*
 * Request bean carrying a group's id, owner, name and notice text alongside the command code;
 * unset fields stay null.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

public class GroupModificationReqBean extends IMBaseEntity{

    public GroupModificationReqBean(int cmd) {
       super(cmd);
    }

    public String groupId; // 群组id
    public String owner; //群主id
    public String name; //群组名
    public String notice; //  公告。

}
