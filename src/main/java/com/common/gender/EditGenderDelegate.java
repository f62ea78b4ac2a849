/*
 * View delegate for the gender edit screen. It finds two gender check boxes, sets up the title
 * bar, and enables the save button once either box is checked. The fragment drives it through the
 * package-private setters and check listeners, and getSelectGender reads the label of the checked
 * box.
 */
package com.common.gender;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.R;

 public class EditGenderDelegate extends StatusDelegate {


     private CheckBox ctvMale;
     private CheckBox ctvFemale;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_family_gender_edit;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The setters below use these fields, so they can only be called after initWidget has run.
        ctvMale = get(R.id.family_gender_check_male);
        ctvFemale = get(R.id.family_gender_check_female);

    }

     void setTitle(int title, View.OnClickListener back) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, back);
     }

     void setCtvMaleChecked(boolean isMale) {
        ctvMale.setChecked(isMale);
        hasSubmit();
       }


     void setCtvFemaleChecked(boolean isMale) {
        ctvFemale.setChecked(isMale);
        hasSubmit();
     }

     /**
      * Save is only ever enabled here, never disabled, so once either box has been checked it
      * stays enabled.
      */
     private void hasSubmit(){
        if (ctvMale.isChecked() || ctvFemale.isChecked()) {
            get(R.id.family_gender_save).setEnabled(true);
         }
     }

    void setCtvMaleListener(CompoundButton.OnCheckedChangeListener listener) {
        ctvMale.setOnCheckedChangeListener(listener);
     }

     void setCtvFemaleListener(CompoundButton.OnCheckedChangeListener listener) {
        ctvFemale.setOnCheckedChangeListener(listener);
     }

    String getSelectGender() {
        // If neither box is checked, this returns the female box's text, not an empty value.
        return ctvMale.isChecked() ? ctvMale.getText().toString() : ctvFemale.getText().toString();
     }
}
