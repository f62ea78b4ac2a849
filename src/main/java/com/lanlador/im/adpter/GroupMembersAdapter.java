/*
 * Fills each group member row with the member's nickname; BaseQuickAdapter inflates the layout and
 * calls convert once per row, and nothing else about the member is shown.
 */
package com.lanlador.im.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shuoim.R;
import com.lanlador.im.module.response.GroupUserData;

import java.util.List;

public class GroupMembersAdapter extends BaseQuickAdapter<GroupUserData, BaseViewHolder> {

    public GroupMembersAdapter(int layoutResId, @Nullable List<GroupUserData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserData item) {
        helper.setText(R.id.contacts_organization_item_name_tv, item.getNickName());

    }
}
