/*
 * Base fragment presenter that is generic over its view delegate and adds nothing to its parent.
 */
package com.briviria.base;

import com.briviria.arch.themvp.presenter.FragmentPresenter;
import com.briviria.arch.themvp.view.IDelegate;

public abstract class BaseFragment<T extends IDelegate> extends FragmentPresenter<T> {

}
