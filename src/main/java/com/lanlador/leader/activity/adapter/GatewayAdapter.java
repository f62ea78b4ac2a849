/*
 * Binds one school record to each list row of a BaseQuickAdapter. convert fills in the logo image,
 * the full organisation name and the short name, then sets up the row's space button. Tapping that
 * button uses ARouter to open the same Flutter host activity either way. It picks the initial
 * route by comparing the row's school organisation id with the signed-in user's school id from
 * UserHelper. Rows are recycled, so convert runs again on every bind and replaces the click
 * listener each time.
 */
package com.lanlador.leader.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dao.SchoolDoorBean;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.leader.R;

import java.util.List;

public class GatewayAdapter extends BaseQuickAdapter<SchoolDoorBean.DataBean.RecordsBean, BaseViewHolder> {


    public GatewayAdapter(int layoutResId, @Nullable List<SchoolDoorBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDoorBean.DataBean.RecordsBean data) {

        ImageView logoIv = helper.getView(R.id.gateway_org_item_iv);
        ImageLoader.load(helper.itemView.getContext(), data.getLogoPath(), logoIv,R.mipmap.ic_launcher,R.mipmap.ic_launcher);
        TextView orgNameTv = helper.getView(R.id.gateway_title_item_tv);
        orgNameTv.setText(data.getSchoolOrgName());
        TextView orgNameShortTv = helper.getView(R.id.gateway_describe_item_tv);
        orgNameShortTv.setText(data.getSchoolOrgNameShort());

        // 跳转校园空间
        helper.getView(R.id.space_tv).setOnClickListener(v -> {
            // 所属学校与当前用户学校相同时进入主空间，否则进入用户空间
            if(data.getSchoolOrgId().equals(UserHelper.getInstance().getSchoolId())){
                // A matching school opens the SpaceMainApp route. The org id and name are sent as
                // extras along with spaceType 4, the same extras the other branch sends.
                ARouter.getInstance().build("/Center/FlutterParentCommonActivity")
                        .withString("initialRoute","SpaceMainApp")
                        .withInt("spaceType",4)
                        .withString("orgId",data.getSchoolOrgId())
                        .withString("orgName",data.getSchoolOrgName())
                        .navigation();
            }else {
                // Any id that does not match opens SpaceUserApp with the same extras. This
                // includes a null user school id, because equals(null) returns false.
                ARouter.getInstance().build("/Center/FlutterParentCommonActivity")
                        .withString("initialRoute","SpaceUserApp")
                        .withInt("spaceType",4)
                        .withString("orgId",data.getSchoolOrgId())
                        .withString("orgName",data.getSchoolOrgName())
                        .navigation();
            }
        });
    }
}
