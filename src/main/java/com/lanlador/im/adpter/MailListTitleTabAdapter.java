/*
 * Draws a strip of contact category tabs in which one tab at a time is highlighted.
 * setSeletePosition stores the chosen index and redraws all rows; convert then compares each row's
 * adapter position with that index, giving the match white text on the checked background and
 * every other row gray text on the white rounded background.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.module.response.MailListChildrenClassBean;

import java.util.List;

public class MailListTitleTabAdapter extends BaseQuickAdapter<MailListChildrenClassBean, BaseViewHolder> {

    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is highlighted before any
     * selection is made.
     */
    private int seleteIndex = 0;
    private Context mContext;

    public MailListTitleTabAdapter(Context mContext, int layoutResId, @Nullable List<MailListChildrenClassBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public void setSeletePosition(int seletePosition) {
        seleteIndex = seletePosition;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, MailListChildrenClassBean item) {

        int adapterPositi = helper.getAdapterPosition();

        // Logs the adapter, layout and old positions of each bound row, to trace which index gets
        // highlighted.
        Log.d("MailListTitleTabAdapter", adapterPositi + " : " + helper.getLayoutPosition() + ":" + helper.getOldPosition());

        TextView tvName = helper.getView(R.id.contacts_organization_item_name_tv);

        tvName.setText(item.name);
        if (helper.getAdapterPosition() == seleteIndex) {
            seleteIndex = helper.getLayoutPosition();
            tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            // setBackground exists only from API 16, so older devices get the text color change
            // but keep the layout's background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvName.setBackground(mContext.getResources().getDrawable(R.drawable.im_contacts_organization_checked));
            }

        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvName.setBackground(mContext.getResources().getDrawable(R.drawable.shape_top_circular_bg_white));
            }
        }

    }
}
