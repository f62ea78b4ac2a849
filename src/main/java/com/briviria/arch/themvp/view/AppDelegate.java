package com.briviria.arch.themvp.view;

import com.briviria.base.BaseDelegate;

/**
 * The delegate of the themvp package; the whole behaviour is BaseDelegate's.
 */
public abstract class AppDelegate extends BaseDelegate {
}
