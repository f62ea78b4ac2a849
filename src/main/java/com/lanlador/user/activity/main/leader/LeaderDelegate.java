/*
 * View side of the leader profile page: it gives the StatusDelegate base its layout and title, and
 * offers setters that LeaderMineFragment calls to fill in the avatar, name and gender icon.
 */
package com.lanlador.user.activity.main.leader;

import android.widget.ImageView;

import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.user.R;

public class LeaderDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_me_leader_fragment;
    }

    @Override
    public void initWidget() {
        getTitleView().setTitleText("个人中心");
    }

    /**
     * Loads url as a circular image into the avatar view, with the default head icon passed for
     * both fallback drawables.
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
     * UserSexUtil chooses the icon from the gender string.
     */
    void setUserGender(String gender){
        ImageView imageView = (ImageView) holder.getView(R.id.mine_user_sex_iv);
        UserSexUtil.setSexpicture(gender,imageView);
    }
}
