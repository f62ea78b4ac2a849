/*
 * Callback that copies one model's data into the widgets of its matching view delegate.
 */
package com.briviria.arch.themvp.databind;

import com.briviria.arch.themvp.model.IModel;
import com.briviria.arch.themvp.view.IDelegate;

public interface DataBinder<T extends IDelegate, D extends IModel> {

    void viewBindModel(T viewDelegate, D model);

}
