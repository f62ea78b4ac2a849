/*
 * Supplies the scanner screen's layout resource to the base delegate, which builds the views that
 * ScanActivity looks up.
 */
package com.lanlador.protection.activity.inspection.scan;

import com.briviria.base.BaseDelegate;
import com.lanlador.protection.R;

public class ScanDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.security_scan_activity;
    }
}
