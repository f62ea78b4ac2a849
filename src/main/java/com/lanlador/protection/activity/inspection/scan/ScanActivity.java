/*
 * Starts the scanner in continuous mode and reacts only to codes whose text begins with the
 * inspection prefix and an ampersand. That whole string goes to the result screen, which takes the
 * place id after the ampersand, and this screen then closes.
 */
package com.lanlador.protection.activity.inspection.scan;

import android.os.Bundle;

import com.briviria.base.BaseActivity;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.inspection.scan.result.ScanResultActivity;
import com.lanlador.stub.scanner.ScannerView;

/**
 * Screen whose layout and views come from ScanDelegate. The camera's decoder hands over each code
 * it reads ("type&placeId"); a place's inspection code opens its result form.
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
        ScannerView scannerView = viewDelegate.get(R.id.security_scan_scanner_sv);
        // Continuous decoding keeps delivering codes, so codes that don't match are dropped and
        // scanning goes on.
        scannerView.decodeContinuous(this::handleScanResult);
    }

    private void handleScanResult(String text) {
        // For example "check&42" opens the form, while "transfer&42" is ignored.
        if (text.startsWith(PQC + "&")) {
            ScanResultActivity.startAction(this, text);
            finish();
        }
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.security_scan_back_iv, view -> finish());
    }

}
