/*
 * View side of the teacher profile page. It supplies the layout and title bar setup to
 * StatusDelegate, and TeacherMineFragment calls its avatar, name and gender setters.
 */
package com.lanlador.user.activity.main.teacher;

import android.widget.ImageView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.user.R;

public class TeacherDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_me_teacher_fragment;
    }

    @Override
    public void initWidget() {
        TitleView titleView = getTitleView();
        titleView.setTitleText("个人中心");
        // Unlike the leader and security delegates, this one also calls addLeftText, with empty
        // text and a null second argument.
        titleView.addLeftText("", null);
    }

    /**
     * Loads url as a circular image, with the default head icon passed for both fallback
     * drawables.
     */
    void setUserHead(String url) {
        ImageView imageView = get(R.id.mine_user_head_iv);
        ImageLoader.loadCircular(getActivity(),
                url, imageView,
                R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }

    void setUserName(String name) {
        holder.setText(R.id.mine_user_name_tv, name);
    }

    /**
     * The icon is chosen by UserSexUtil from the gender string.
     */
    void setUserGender(String gender) {
        ImageView imageView = (ImageView) holder.getView(R.id.mine_user_sex_iv);
        UserSexUtil.setSexpicture(gender, imageView);
    }
}
