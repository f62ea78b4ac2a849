package com.lanlador.protection.activity.inspection.scan;

import android.os.Bundle;

import com.briviria.base.BaseActivity;
import com.lanlador.protection.R;

/**
 * Screen whose layout and views come from ScanDelegate. This class only wires the back arrow to
 * close the screen.
 */
public class ScanActivity extends BaseActivity<ScanDelegate> {

    private static final String TAG = "ScanActivity";
    private static final String PQC = "check";
    private static final String FOOD_SAFETY = "warehousing";
    private static final String SPECIAL_AUTHORI = "transfer";

    @Override
    protected Class<ScanDelegate> getDelegateClass() {
        return ScanDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.security_scan_back_iv, view -> finish());
    }

}
