/*
 * Callback receiving the zero-based index of the row tapped in the selection dialog.
 */
package com.common.dialog;

public interface OnDialogSelectListener {

    void onDialogItem(int index);
}
