/*
 * Fills the detail view of one verification request: the title with its back action, the avatar,
 * the name with a sex icon, the ID line, the message and the enabled state of the accept button.
 * The fragment calls these setters as its data arrives.
 */
package com.lanlador.im.ui.friend.verify.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;

public class VerifyDetailDelegate extends StatusDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.verify_detail_framgent;
    }

    void setTitleView(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("详细资料");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void setUserHead(String headUrl) {
        // With no URL, the view keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageView imageView = get(R.id.verify_detail_head_iv);
            ImageLoader.loadCircular(getActivity(), headUrl, imageView, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        }
    }

    void setUserName(String name) {
        holder.setText(R.id.verify_detail_name_tv, name);
    }

    void setUserSex(boolean b) {
        // The fragment passes ContactDao.sex, which is true only for gender "M", so true selects
        // the male icon.
        holder.setTextDrawable(R.id.verify_detail_name_tv, 0, 0, b ? R.mipmap.sex_sigle_male : R.mipmap.sex_sigle_girl, 0);
    }

    void setUserID(String s) {
        // The fragment passes the mobile phone number here, and it is shown after "ID:".
        holder.setText(R.id.verify_detail_phone_tv, "ID:" + s);
    }

    void setMessage(String msg) {
        holder.setText(R.id.verify_detail_message_tv, msg);
    }

    /**
     * The fragment passes false once acceptance is confirmed, so the request cannot be sent again.
     */
    void setAddButtonStatus(boolean b) {
        get(R.id.verify_detail_add_btn).setEnabled(b);
    }
}
