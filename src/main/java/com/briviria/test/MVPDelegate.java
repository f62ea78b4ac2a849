/*
 * Delegate for the MVP test screen; supplies test_mvp_layout as the root layout.
 */
package com.briviria.test;

import com.briviria.R;
import com.briviria.base.BaseDelegate;

public class MVPDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.test_mvp_layout;
    }
}
