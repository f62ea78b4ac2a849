/*
 * Builds a titled screen with a radio group of choices and reports which one is checked.
 * initWidget must run before initRadioGroup, which adds one button per string and checks the
 * starting one. getCurrentCheckId then reads the choice back.
 */
package com.lanlador.protection.activity.accident.report.select;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.lanlador.protection.R;

import java.util.List;

public class SelectDelegate extends TitleDelegate {

    private static final String TAG = "SelectDelegate";
    private RadioGroup radioGroup;


    @Override
    public int getRootLayoutId() {
        return R.layout.select_fragment;
    }

    @Override
    public void initWidget() {
        radioGroup = (RadioGroup) holder.getView(R.id.select_list_rg);
    }

    void initTitle(String title, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void initRadioGroup(List<String> list, int currentPosition) {
        for (int i = 0; i < list.size(); i++) {
            View line = View.inflate(getActivity(), R.layout.select_radio_group_item, null);
            RadioButton radioButton = line.findViewById(R.id.select_radio_group_item_rb);
            // Using the list index as the view id makes the checked id equal to the chosen
            // position; for example, checking the third entry yields 2.
            radioButton.setId(i);
            radioButton.setText(list.get(i));

            radioGroup.addView(line);
        }
        radioGroup.check(currentPosition);
    }

    int getCurrentCheckId() {
        // Returns -1 when no button is checked.
        return radioGroup.getCheckedRadioButtonId();
    }
}
