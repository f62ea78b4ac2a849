/*
 * Binds each verification message to a row of the add-friend list through BaseQuickAdapter, which
 * calls convert once per visible item with that row's holder. The message type decides whether the
 * group line is shown, the status decides which of two state labels is visible, and the head image
 * is loaded with the default avatar as both placeholder and error image.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.dao.VerifyMessageDao;

import java.util.List;

/**
 * 添加好友消息适配器
 */
public class AddMailListFriendAdapter extends BaseQuickAdapter<VerifyMessageDao, BaseViewHolder> {
    private Context mContext;

    public AddMailListFriendAdapter(Context mContext, int layoutResId, @Nullable List<VerifyMessageDao> data) {
        super(layoutResId, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, VerifyMessageDao item) {
        // Type 23 hides the group line; type 7 shows it with the sender's name after the
        // join-request prefix.
        int type = item.type;
        helper.setText(R.id.contacts_organization_item_name_tv, item.name);
        TextView tvGroup = helper.getView(R.id.tv_group);
        if (type == 23) {
            tvGroup.setVisibility(View.GONE);
        } else if (type == 7) {
            tvGroup.setVisibility(View.VISIBLE);
            tvGroup.setText("申请加入：" + item.sendName);
        }
        helper.setText(R.id.tv_content, item.msg);
        helper.setText(R.id.tv_time, item.timestamp);

        TextView tvAddState = helper.getView(R.id.tv_add_state);
        TextView tvAddNot = helper.getView(R.id.tv_add_not);
        ImageView ivHead = helper.getView(R.id.iv_head);

        // Status 0 shows the pending label and hides the state label; any other value does the
        // reverse.
        if (item.status == 0) {
            //待处理
            tvAddNot.setVisibility(View.VISIBLE);
            tvAddState.setVisibility(View.GONE);

        } else {
            //具体状态
            tvAddNot.setVisibility(View.GONE);
            tvAddState.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadHead(mContext, item.headUrl, ivHead, R.mipmap.ic_head_default, R.mipmap.ic_head_default);

    }
}
