/*
 * Fills each row of the friend search results with the found entry's name through
 * BaseQuickAdapter, which inflates the layout and calls convert once per row.
 */
package com.lanlador.im.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shuoim.R;
import com.lanlador.im.module.response.SearchData;

import java.util.List;

public class SearchMailListFriendAdapter extends BaseQuickAdapter<SearchData, BaseViewHolder> {

    public SearchMailListFriendAdapter(int layoutResId, @Nullable List<SearchData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchData item) {

        helper.setText(R.id.contacts_organization_item_name_tv, item.getName());

    }
}
