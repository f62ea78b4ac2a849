/*
 * View-layer contract: create builds the view hierarchy, after which the root view, toolbar,
 * options menu resource and widget setup are queried from it.
 */
package com.briviria.arch.themvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public interface IDelegate {

    void create(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);

    View getRootView();

    /**
     * 获取具体目录下的menu
     */
    int getOptionsMenuId();

    Toolbar getToolbar();

    void initWidget();
}
