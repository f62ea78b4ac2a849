/*
 * Group member row for a multi-type list adapter. It holds member and child profile fields and a
 * selection flag, and always reports item type 1.
 */
package com.lanlador.im.module.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupMemberSilence implements MultiItemEntity {
       public String groupId;//  群ID
       public String userId;//  用户id
       public String nickName;//  用户名称
       public String headPicture;//  头像地址
       public String childrenId;//  孩子id
       public String childrenName;//  孩子名字
       public String childrenHeadPicture;//  孩子头像
       public String childrenGender;//  性别
       public String childrenParentTypeCode;//  身份类型
       public boolean isSelete;


    /**
     * Type 1 tells these rows apart from GroupSilenceChildrenBean rows, which report 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
