/*
 * Hosts the screen that lists all campus apps, shown through CenterAppAllDelegate, which the base
 * activity creates from getDelegateClass. After super.onCreate, onCreate hands an item-click
 * listener to the delegate. The delegate keeps that listener only if its adapter already exists.
 */
package com.lanlador.zkzx.center_campus.main.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briviria.base.BaseActivity;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;

import java.util.ArrayList;
import java.util.List;

public class CenterAppAllActivity extends BaseActivity<CenterAppAllDelegate> {

    private List<CenterAppItem> list = new ArrayList<>();

    /**
     * The intent carries no extras, so the list screen always starts in the same state.
     */
    public static void newInstance(Context context){
        context.startActivity(new Intent(context, CenterAppAllActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda receives the adapter, the tapped view and its position; its empty body leaves
        // taps with no effect.
        viewDelegate.setCenterItemClickListener((adapter, view, position) -> {

        });
    }

    @Override
    protected Class<CenterAppAllDelegate> getDelegateClass() {
        return CenterAppAllDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

    }
}
