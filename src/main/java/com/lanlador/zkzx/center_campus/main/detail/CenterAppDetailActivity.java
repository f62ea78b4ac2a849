/*
 * Shows the campus app detail screen through CenterAppDetailDelegate, which the base activity
 * builds from getDelegateClass. bindEvenListener then wires the title bar's back icon so that a
 * tap finishes this activity.
 */
package com.lanlador.zkzx.center_campus.main.detail;

import android.content.Context;
import android.content.Intent;

import com.briviria.base.BaseActivity;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;

import java.util.ArrayList;
import java.util.List;

public class CenterAppDetailActivity extends BaseActivity<CenterAppDetailDelegate> {

    private List<CenterAppItem> list = new ArrayList<>();

    /**
     * The intent carries no extras or flags, so the screen opens with default state in the
     * caller's task.
     */
    public static void newInstance(Context context){
        context.startActivity(new Intent(context, CenterAppDetailActivity.class));
    }

    @Override
    protected Class<CenterAppDetailDelegate> getDelegateClass() {
        return CenterAppDetailDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The tap ends only this activity, which returns the user to whichever screen started it.
        viewDelegate.addBackListener(view -> this.finish());
    }
}
