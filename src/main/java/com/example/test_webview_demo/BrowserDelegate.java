/*
 * Gives the main screen its layout and sets up its title bar: each setTitle overload sets the
 * title text and a left icon tied to the given click listener, and addMenuListener adds a right
 * icon.
 */
package com.example.test_webview_demo;

import android.view.View;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;

/**
 * Main UI 相关
 */

public class BrowserDelegate extends StatusDelegate{

    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // titleView stays null until this runs, so setTitle and addMenuListener must only be
        // called after initWidget.
        titleView = getTitleView();
    }

    public void setTitle(int resId, View.OnClickListener listener){
        titleView.setTitleText(resId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    public void setTitle(String title, View.OnClickListener listener){
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    public void addMenuListener(View.OnClickListener listener ){
        titleView.addRightIcon(R.drawable.ic_close_white_24dp
                ,listener);
    }

}
