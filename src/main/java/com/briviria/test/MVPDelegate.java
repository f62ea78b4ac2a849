package com.briviria.test;

import com.briviria.base.BaseDelegate;

public class MVPDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        // Returns 0 in place of a layout resource id.
        return 0;
    }
}
