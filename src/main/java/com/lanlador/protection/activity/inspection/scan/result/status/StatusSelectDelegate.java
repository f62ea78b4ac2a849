/*
 * Manages a status-selection screen built from radio buttons in one group. The title bar gets a
 * caption and a back icon, a status string is matched against button labels to pre-check one, and
 * the checked button's label is read back as the chosen status.
 */
package com.lanlador.protection.activity.inspection.scan.result.status;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.lanlador.protection.R;

public class StatusSelectDelegate extends TitleDelegate {

    private RadioGroup radioGroup;

    @Override
    public int getRootLayoutId() {
        return R.layout.status_select_fragment;
    }

    @Override
    public void initWidget() {
        radioGroup = holder.getView(R.id.status_select_rg);
    }

    void initTitle(View.OnClickListener onClickListener) {
        TitleView title = getTitleView();
        title.setTitleText("设置状态");
        title.addLeftIcon(R.drawable.common_back_icon, onClickListener);
    }

    /**
     * Looks up the checked button by its view id and returns its label with surrounding whitespace
     * trimmed.
     */
    String getCurrentStatus() {
        int index = radioGroup.getCheckedRadioButtonId();
        RadioButton button = (RadioButton) holder.getView(index);
        return button.getText().toString().trim();
    }

    /**
     * Compares the untrimmed labels and checks every child that matches, so the last match wins;
     * no match leaves the group unchanged.
     */
    public void setCurrentStatus(String currentStatus) {
        for (int i = 0; i < radioGroup.getChildCount(); i ++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                String status = button.getText().toString();
                if (status.equals(currentStatus)) {
                    radioGroup.check(button.getId());
                }
            }
        }
    }
}
