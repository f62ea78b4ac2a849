/*
 * View delegate for the contact detail screen. It supplies the layout, sets the title in
 * initWidget, and renders UserData fields into the header views. After rendering, it asks
 * UserPresenter for the user's children and lists them through ChildrenAdapter. setBackListener
 * depends on titleView being set in initWidget, and notifyDataSetChanged depends on
 * setChildrenData having built the adapter.
 */
package com.lanlador.im.ui.friend.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.UserData;

import java.util.List;

public class FriendDetailDelegate extends StatusDelegate {

    /**
     * Assigned in initWidget; setBackListener must be called after that.
     */
    private TitleView titleView;
    /**
     * Stays null until the first setChildrenData call.
     */
    private ChildrenAdapter childrenAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.mail_list_friend_detial_title);
    }

    void setBackListener(View.OnClickListener clickListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, clickListener);
    }

    void setHonorific(String honorific) {
        TextView tv_honorific = get(R.id.tv_honorific);
        tv_honorific.setText(honorific);
    }

    void setUserData(UserData userData) {
        // A null user leaves every view as it was.
        if (userData == null) return;
        ImageView iv_head = get(R.id.iv_head);
        ImageLoader.loadHead(getActivity(), userData.getHeadPicture(), iv_head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);

        ImageView iv_gender = get(R.id.iv_gender);
        UserSexUtil.setSexpicture(userData.getGender(), iv_gender);

        TextView tv_content = get(R.id.tv_content);
        // The phone number is shown with an "ID:" prefix, so "123" becomes "ID:123".
        tv_content.setText("ID:" + userData.getMobilePhone());

        TextView tv_remarks = get(R.id.tv_remarks);
        // The remark view starts out with the user name; setUpDateRemarks later overwrites it.
        tv_remarks.setText(userData.getUserName());

        TextView contacts_organization_item_name_tv = get(R.id.contacts_organization_item_name_tv);
        contacts_organization_item_name_tv.setText(userData.getUserName());

        // Children are looked up by getId(), not by getUserId(). A null response leaves the
        // children list unchanged.
        UserPresenter.getInstance().getParentChildren(getActivity(), userData.getId(), childrenBean -> {
            if (childrenBean != null) {
                setChildrenData(childrenBean.getData());
            }
        });

    }

    /**
     * 更新备注
     */
    void setUpDateRemarks(String remarks) {
        TextView tv_remarks = get(R.id.tv_remarks);
        tv_remarks.setText(remarks);
    }

    /**
     * 设置家长儿童信息
     */
    void setChildrenData(List<ChildrenData> data) {
        // Each call installs a new layout manager and adapter, so loading again rebuilds the list
        // instead of appending to it.
        RecyclerView rv_children = get(R.id.rv_children);
        rv_children.setLayoutManager(new LinearLayoutManager(getActivity()));
        childrenAdapter = new ChildrenAdapter(getActivity(), R.layout.item_children_layout_detail, data);
        rv_children.setAdapter(childrenAdapter);
    }

    void notifyDataSetChanged() {
        // Valid only after setChildrenData has created childrenAdapter.
        childrenAdapter.notifyDataSetChanged();
    }


    /**
     * Binds each child row: name, segment, school, class, circular photo and gender icon.
     */
    public static class ChildrenAdapter extends BaseQuickAdapter<ChildrenData, BaseViewHolder> {
        private Context context;

        public ChildrenAdapter(Context context, int layoutResId, @Nullable List<ChildrenData> data) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildrenData item) {
            helper.setText(R.id.contacts_organization_item_name_tv, item.getUserName());
            helper.setText(R.id.tv_address, item.getSegmentName());
            helper.setText(R.id.tv_school, item.getSchoolName());
            helper.setText(R.id.tv_class, item.getClassName());

            ImageView iv_children_heand = helper.getView(R.id.iv_children_heand);
            // The child photo is cropped to a circle, with the default head as both placeholder
            // and error image.
            ImageLoader.loadCircular(context, item.getImagePath(), iv_children_heand, R.mipmap.ic_head_default, R.mipmap.ic_head_default);

            ImageView iv_children_gender = helper.getView(R.id.iv_children_gender);
            UserSexUtil.setSexpicture(item.getGender(), iv_children_gender);
        }
    }
}
