/*
 * Activity presenter that asks the subclass for a DataBinder once the activity is created, then
 * pushes each changed model into the view delegate through that binder.
 */
package com.briviria.arch.themvp.databind;

import android.os.Bundle;

import com.briviria.arch.themvp.model.IModel;
import com.briviria.arch.themvp.presenter.ActivityPresenter;
import com.briviria.arch.themvp.view.IDelegate;

public abstract class DataBindActivity<T extends IDelegate> extends ActivityPresenter<T> {

    protected DataBinder binder;

    public abstract DataBinder getDataBinder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binder = getDataBinder();
    }

    public <D extends IModel> void notifyModelChanged(D model) {
        // Models passed before onCreate, or when getDataBinder returns null, are ignored.
        if (binder != null) {
            binder.viewBindModel(viewDelegate, model);
        }
    }
    
}
