/*
 * Binds each conversation in the message list to a row showing its time, name, last message and a
 * default head image. The unread badge is shown with the count only when the count is above zero
 * and hidden otherwise, so a recycled row never keeps an old badge.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatDao;

import java.util.List;

public class InformationListAdapter extends BaseQuickAdapter<ChatDao, BaseViewHolder> {
    private Context mContext;

    public InformationListAdapter(Context mContext, int layoutResId, @Nullable List<ChatDao> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatDao item) {
        ImageView ivMsg = helper.getView(R.id.iv_msg);
        helper.setText(R.id.tv_time, item.timestamp);
        helper.setText(R.id.tv_title,item.name);
        helper.setText(R.id.tv_content,item.getLastMsg());

        Glide.with(mContext).load(R.mipmap.ic_head_default).into(ivMsg);
        TextView tvMessageNumber = helper.getView(R.id.tv_message_number);
        // For example unreadCount 3 shows "3"; 0 or a negative value hides the badge.
        if (item.unreadCount > 0) {
            tvMessageNumber.setVisibility(View.VISIBLE);
            tvMessageNumber.setText(String.valueOf(item.unreadCount));
        } else {
            tvMessageNumber.setVisibility(View.GONE);

        }


    }
}
