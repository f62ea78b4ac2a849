/*
 * Expandable list header whose sub-items are contact records. It reports item type 0 and level 0,
 * so it sits at the top level beside GroupMemberSilence rows of type 1.
 */
package com.lanlador.im.module.response;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlador.im.dao.ContactDao;

public class GroupSilenceChildrenBean extends AbstractExpandableItem<ContactDao>  implements MultiItemEntity {
       public String groupId;
       public String nickName;
       public String childrenHeadPicture;
       public String childrenId;
       public boolean isSelect = false;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
