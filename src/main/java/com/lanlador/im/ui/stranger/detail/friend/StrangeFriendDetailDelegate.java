/*
 * Lays out the stranger detail screen: a title bar with a back action, a header with head image,
 * name, sex icon and ID, and a RecyclerView listing children. The activity hands in the children
 * list once and later calls notifyDataSetChanged after changing its contents.
 */
package com.lanlador.im.ui.stranger.detail.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.dao.children.ChildrenDao;

import java.util.List;

public class StrangeFriendDetailDelegate extends StatusDelegate {
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.im_strange_friend_detail_layout;
    }

    @Override
    public void initWidget() {
        recyclerView = get(R.id.strange_friend_detail_children_rv);
        // A vertical LinearLayoutManager is set before any adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    void setTitleView(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("详细资料");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void initChildrenList(List<ChildrenDao.ChildDao> children) {
        // SimpleAdapter keeps the caller's list, so edits the activity makes to it show after
        // notifyDataSetChanged. Each row shows the child's name, school and round head image.
        adapter = new SimpleAdapter<>(children, R.layout.user_children_recycle_item, (vh, items, position) -> {
            ChildrenDao.ChildDao childDao = items.get(position);
            vh.setText(R.id.application_tv_name, childDao.userName);
            vh.setText(R.id.application_tv_school, childDao.schoolName);
            ImageView headImage = vh.getView(R.id.application_iv_head);
            ImageLoader.loadCircular(getActivity(),
                    childDao.imagePath,
                    headImage,
                    R.mipmap.ic_head_default,
                    com.lanlador.user.R.mipmap.ic_head_default);
        });
        recyclerView.setAdapter(adapter);

    }

    public void setUserHead(String url) {
        // A null or empty URL leaves the current image as it is, so the head loaded from the
        // intent survives an empty fetched URL.
        if (!TextUtils.isEmpty(url)) {
            ImageView head = get(R.id.strange_friend_detail_head_iv);
            ImageLoader.loadCircular(getActivity(), url, head, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        }
    }

    public void setUserName(String name) {
        holder.setText(R.id.strange_friend_detail_name_tv, name);
    }

    public void setUserSex(boolean sex) {
        // The icon is set as a compound drawable on the name text view. True gives the male icon
        // and false the girl icon.
        holder.setTextDrawable(R.id.strange_friend_detail_name_tv, 0, 0,sex?R.mipmap.sex_sigle_male :R.mipmap.sex_sigle_girl, 0);
    }

    public void setUserID(String id) {
        // The phone number is shown with an "ID:" prefix, so "123" appears as "ID:123".
        holder.setText(R.id.strange_friend_detail_phone_tv, "ID:" + id);
    }

    public void notifyDataSetChanged() {
        // initChildrenList must have run first, since the adapter is only created there.
        adapter.notifyDataSetChanged();
    }
}
