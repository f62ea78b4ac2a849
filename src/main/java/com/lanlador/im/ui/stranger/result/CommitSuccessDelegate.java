/*
 * Supplies the success screen's layout and sets its title bar text to the submission-succeeded
 * label.
 */
package com.lanlador.im.ui.stranger.result;

import com.briviria.base.TitleDelegate;
import com.example.shuoim.R;

public class CommitSuccessDelegate extends TitleDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.commit_success_activity;
    }

    @Override
    public void initWidget() {
        getTitleView().setTitleText("提交成功");
    }
}
