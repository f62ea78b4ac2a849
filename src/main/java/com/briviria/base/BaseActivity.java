/*
 * Base activity presenter that is generic over its view delegate; its onCreate only defers to the
 * parent and adds no behaviour.
 */
package com.briviria.base;

import android.os.Bundle;

import com.briviria.arch.themvp.presenter.ActivityPresenter;
import com.briviria.arch.themvp.view.IDelegate;

public abstract class BaseActivity<T extends IDelegate> extends ActivityPresenter<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
