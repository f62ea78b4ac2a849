package com.common.dialog;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows and closes one loading dialog (DialogFactory.createLoadingDialog) over an activity.
 */
public class DialogUtils {

    private DialogFragment progressDialog;

    /**
     * @param context the FragmentActivity the dialog shows over; a dialog shown before is closed
     */
    public void showProgress(Context context) {
        dismissProgress();
        progressDialog = DialogFactory.createLoadingDialog();
        progressDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "DialogUtils");
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }
}
