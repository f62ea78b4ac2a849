/*
 * Response holding, in a nested data object, a group's id, name, owner and notice, a permission
 * type, and the members as contact records.
 */
package com.lanlador.im.module.response;

import com.common.business.BaseDao;
import com.lanlador.im.dao.ContactDao;

import java.util.List;

public class GroupMemberSilenceResponse extends BaseDao {
public GroupMemberSilenceResponse.DataDao data;
    public static class DataDao {
    public String groupId; //群组id
    public String groupName; //群昵称
    public String owner; //群主id
    public String notice; //公告

        public int type; //0:允许群成员增加群成员和@所有人;1:群主,管理员独有增加群成员和@所有人权限
    public List<ContactDao> users;

    }
}
