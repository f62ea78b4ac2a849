/*
 * Binds school organisation records to list rows: each row shows the record's logo, full name and
 * short name, and a tap on its space view opens the Flutter host route for that organisation.
 */
package com.lanlador.teacher.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dao.SchoolDoorBean;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.teacher.R;

import java.util.List;

public class GatewayAdapter extends BaseQuickAdapter<SchoolDoorBean.DataBean.RecordsBean, BaseViewHolder> {

    public GatewayAdapter(int layoutResId, @Nullable List<SchoolDoorBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDoorBean.DataBean.RecordsBean item) {
        ImageView imageView = helper.getView(R.id.gateway_org_item_iv);
        // The launcher icon is passed for both fallback image arguments of ImageLoader.load.
        ImageLoader.load(helper.itemView.getContext(), item.getLogoPath(), imageView,R.mipmap.ic_launcher,R.mipmap.ic_launcher);
        TextView tv = helper.getView(R.id.gateway_title_item_tv);
        tv.setText(item.getSchoolOrgName());
        TextView descTv = helper.getView(R.id.gateway_describe_item_tv);
        descTv.setText(item.getSchoolOrgNameShort());
        helper.getView(R.id.space_tv).setOnClickListener(v -> {
            // The listener captures this row's item and is set again on every bind, so a recycled
            // row always sends the organisation it now shows; initialRoute and spaceType 4 are
            // fixed extras for the target screen.
            ARouter.getInstance().build("/Center/FlutterParentCommonActivity")
                    .withString("initialRoute", "SpaceMainApp")
                    .withInt("spaceType", 4)
                    .withString("orgId", item.getSchoolOrgId())
                    .withString("orgName", item.getSchoolOrgName())
                    .navigation();
        });


    }
}
