/*
 * Binds CenterAppItem entries to tiles with an icon and a title, one tile per list item, inflated
 * from the layout id the caller supplies.
 */
package com.lanlador.zkzx.center_campus.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.zkzx.center_campus.R;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;

import java.util.List;

public class CenterAppAdapter extends BaseQuickAdapter<CenterAppItem, BaseViewHolder> {
    public CenterAppAdapter(int layoutResId, @Nullable List<CenterAppItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CenterAppItem item) {
        // item.drawable is an int resource id that is loaded as a circular image; the launcher
        // icon is passed for the loader's two trailing image arguments.
        ImageView iv = helper.getView(R.id.center_icon_item_iv);
        ImageLoader.loadCircular(helper.itemView.getContext(), item.drawable, iv, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        TextView tv = helper.getView(R.id.center_title_item_tv);
        tv.setText(item.title);

    }
}
