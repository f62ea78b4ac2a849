/*
 * Event payload holding a list of group member records, null until assigned.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.module.response.GroupUserData;

import java.util.List;

/**
 * 更新群组数据刷新数据
 */
public class GroupMemberAllEven {
    public List<GroupUserData> groupMember;
}
