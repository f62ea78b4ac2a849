/*
 * View side of the version screen: supplies the layout, sets the title in initWidget, and exposes
 * setters that the activity calls for the back icon and the version text.
 */
package com.lanlador.user.activity.version;

import android.view.View;
import android.widget.TextView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

/**
 * 版本设置
 */
public class VersionSettingDelegate extends StatusDelegate {

    private TitleView titleView;


    @Override
    public int getRootLayoutId() {
        return R.layout.user_activity_version_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_version_setting_title);
    }

    /**
     * Uses titleView, which initWidget sets, so this must be called after initWidget has run.
     */
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setVersionContentData(String versionName) {
        TextView versionTitleTv = get(R.id.version_title_tv);
        // Adds a "V" prefix, so "1.2.0" shows as "V1.2.0".
        versionTitleTv.setText("V" + versionName);
        TextView versionContentTv = get(R.id.version_content_tv);
    }
}
