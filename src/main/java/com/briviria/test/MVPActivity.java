/*
 * Test activity that hands MVPDelegate to BaseActivity as its delegate class and adds nothing else
 * to creation.
 */
package com.briviria.test;

import android.os.Bundle;

import com.briviria.base.BaseActivity;

public class MVPActivity extends BaseActivity<MVPDelegate> {

    @Override
    protected Class<MVPDelegate> getDelegateClass() {
        return MVPDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
