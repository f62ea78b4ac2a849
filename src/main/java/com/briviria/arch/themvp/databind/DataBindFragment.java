/*
 * Fragment version of the data-binding presenter: the binder is fetched in onViewCreated, so
 * models reach the view delegate only after the fragment's view exists.
 */
package com.briviria.arch.themvp.databind;

import android.os.Bundle;
import android.view.View;

import com.briviria.arch.themvp.model.IModel;
import com.briviria.arch.themvp.presenter.FragmentPresenter;
import com.briviria.arch.themvp.view.IDelegate;

public abstract class DataBindFragment<T extends IDelegate> extends FragmentPresenter<T> {

    protected DataBinder binder;

    public abstract DataBinder getDataBinder();

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        binder = getDataBinder();
    }

    public <D extends IModel> void notifyModelChanged(D model) {
        // Before onViewCreated the binder is still null, so the model is dropped.
        if (binder != null) {
            binder.viewBindModel(viewDelegate, model);
        }
    }
}
