/*
 * Backs the one-field edit screen. Setters configure the EditInformationView's label, hint,
 * earlier value and input type, and getEditText reads the text back. setInputType also installs
 * the view's submit listener. When that listener reports true, the text is validated by field
 * type; when it reports false, the confirm button is disabled. editView is assigned in initWidget,
 * so every other method depends on that having run first.
 */
package com.lanlador.user.activity.family.nameAndPhone;

import android.view.View;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.common.constant.Validator;
import com.common.widget.EditInformationView;
import com.lanlador.user.R;

public class EditNameAndPhoneDelegate extends StatusDelegate {

    private EditInformationView editView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_family_name_phone_edit;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        editView = get(R.id.family_member_add_dit_eiv);
    }

    void setTitle(int resid, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(resid);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,listener);
    }

    void setOldMessageText(String text){
        editView.setText(text);
    }

    void setKeyName(int resid) {
        editView.setTvKeyName(resid);
    }

    void setEditHint(String hint) {
        editView.setEdittHint(hint);
    }

    String getEditText(){
        return editView.getTextInput();
    }

    /**
     * selelctType is one of the EditNameAndPhoneFm type codes. The listener captures it, so every
     * later callback validates by the type given here.
     */
    void setInputType(int type,final int selelctType){
        editView.setInputType(type);
        editView.setOnHasSubmitListener(hasSubmit -> {
            if (hasSubmit) {
                regularExpression(selelctType);
            } else {
                get(R.id.family_member_add_edit_btn).setEnabled(false);
            }
        });
    }

    //按输入类型校验内容
    private void regularExpression(int selelctType){
        // The text is trimmed before every check, so spaces around the value don't change the
        // result.
        String string = editView.getTextInput().trim();
        if (EditNameAndPhoneFm.PHONE_TYPE == selelctType && Validator.isMobile(string)){
            get(R.id.family_member_add_edit_btn).setEnabled(true);
        }else if (EditNameAndPhoneFm.PHONE_TYPE == selelctType) {
            get(R.id.family_member_add_edit_btn).setEnabled(false);
        }

        if (EditNameAndPhoneFm.ID_NUMBER_TYPE == selelctType && Validator.isIDCard(string)){
            get(R.id.family_member_add_edit_btn).setEnabled(true);
        }else if (EditNameAndPhoneFm.ID_NUMBER_TYPE == selelctType) {
            get(R.id.family_member_add_edit_btn).setEnabled(false);
        }

        // Each block acts only when the type matches, so at most one check applies. A name can
        // only enable the button; disabling it then depends on the listener's false case.
        if (EditNameAndPhoneFm.NAME_TYPE == selelctType && string.length() > 0){
            get(R.id.family_member_add_edit_btn).setEnabled(true);
        }


    }
}
