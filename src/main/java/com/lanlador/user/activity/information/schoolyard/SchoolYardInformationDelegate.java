/*
 * Binds the staff profile layout. initWidget finds the head image and the title view, and the
 * activity then fills in the texts, the gender icon and the head image through the package-private
 * setters.
 */
package com.lanlador.user.activity.information.schoolyard;

import android.view.View;
import android.widget.ImageView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.UserSexUtil;
import com.lanlador.user.R;

/**
 * View side of the school staff's own information: head image, name, gender, phone and class.
 */
public class SchoolYardInformationDelegate extends StatusDelegate {
    private ImageView mIvHead;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_schoolyard_information_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mIvHead = get(R.id.my_information_head);
        // titleView is set here, so setBackListener works only after initWidget has run.
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_my_information_title);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setUserData(String name, String gender, String phone, String className) {
        holder.setText(R.id.my_information_nickName, name);
        holder.setText(R.id.my_information_phone, phone);
        holder.setText(R.id.my_information_class, className);
        // Gender is shown as an icon in the sex image view, not as text.
        UserSexUtil.setSexpicture(gender, get(R.id.my_information_sex_iv));
    }

    void updateHead(String path) {
        // Loads the image cropped to a circle; the default head drawable is both the placeholder
        // while loading and the image used if loading fails.
        ImageLoader.loadCircular(getActivity(), path, mIvHead
                , R.mipmap.user_default_head_icon
                , R.mipmap.user_default_head_icon);
    }
}
