/*
 * Owns the views of the parent information screen and turns data from ParentInformationActivity
 * into what they show. It reads the head and sex icons and the two RecyclerViews from the layout
 * in initWidget, which must run before the other methods use those fields. The children list uses
 * ChildrenAdapter, and the family list uses the inner FamilyMemberAdapter. Head images are loaded
 * as circles, falling back to the default head icon.
 */
package com.lanlador.user.activity.information.parent;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.user.R;
import com.lanlador.user.adapter.ChildrenAdapter;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.FamilyMemberBean;
import com.lanlador.user.dao.UserInformationData;

import java.util.List;

public class ParentInformationDelegate extends StatusDelegate {
    private ImageView mIvHead;
    private ImageView mIvSex;
    private RecyclerView mRvChildren;
    private RecyclerView mRvFamily;
    private ChildrenAdapter childrenAdapter;
    private FamilyMemberAdapter familyMemberAdapter;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_parent_information_activity;
    }

    /**
     * The title view taken here is the one setBackListener later adds the back icon to.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        mIvHead = get(R.id.my_information_head);
        mIvSex = get(R.id.my_information_sex_iv);
        mRvChildren = get(R.id.my_information_children_rv);
        mRvFamily = get(R.id.my_information_family_rv);

        titleView = getTitleView();
        titleView.setTitleText(R.string.user_my_information_title);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    //设置学生
    void setChildrenAdapter(List<ChildrenData> careers) {
        mRvChildren.setLayoutManager(new LinearLayoutManager(getActivity()));
        childrenAdapter = new ChildrenAdapter(getActivity(), R.layout.user_children_recycle_item, careers);
        mRvChildren.setAdapter(childrenAdapter);
    }

    //设置亲人
    void setFamilyMemberAdapter(List<FamilyMemberBean.DataDao> careers) {
        mRvFamily.setLayoutManager(new LinearLayoutManager(getActivity()));
        familyMemberAdapter = new FamilyMemberAdapter(R.layout.user_children_recycle_item, careers);
        mRvFamily.setAdapter(familyMemberAdapter);
    }

    /**
     * This relies on setFamilyMemberAdapter having run first. The activity refills the list it
     * passed in and then calls this method.
     */
    void notifyDataSetChangedFamily() {
        familyMemberAdapter.notifyDataSetChanged();
    }

    /**
     * The head image comes from the path stored in UserHelper, not from the data argument. Both
     * fallback drawables are the default head icon.
     */
    void setUserData(UserInformationData data) {
        holder.setText(R.id.my_information_nickName, data.getUserName());
        holder.setText(R.id.my_information_phone, data.getMobilePhone());
        UserSexUtil.setSexpicture(data.getGender(), mIvSex);
        ImageLoader.loadCircular(getActivity(), UserHelper.getInstance().getHeadUrl(), mIvHead
                , R.mipmap.user_default_head_icon
                , R.mipmap.user_default_head_icon);
    }
    void updateHead(String path) {
        ImageLoader.loadCircular(getActivity(), path, mIvHead
                , R.mipmap.user_default_head_icon
                , R.mipmap.user_default_head_icon);
    }

    public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberBean.DataDao, BaseViewHolder> {
        public FamilyMemberAdapter(int res, @Nullable List<FamilyMemberBean.DataDao> data) {
            super(res, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FamilyMemberBean.DataDao item) {
            ImageView head = helper.getView(R.id.application_iv_head);
            ImageLoader.loadCircular(mContext, item.headPicture, head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
            helper.setText(R.id.application_tv_name, item.userName);
            helper.setText(R.id.application_tv_school, item.relation);
        }
    }
}
