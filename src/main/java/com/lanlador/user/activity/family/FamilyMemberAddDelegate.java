/*
 * Holds the add-family-member form's views and converts between them and plain strings for the
 * activity. Each getter reads the current text of a TextView by id, and each setter writes one
 * through the holder. The text on screen is therefore where name, phone, ID number and gender are
 * kept between edits and submission.
 */
package com.lanlador.user.activity.family;

import android.view.View;
import android.widget.TextView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class FamilyMemberAddDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_family_member_add;
    }

    /**
     * Sets the title from a string resource and adds a back arrow on the left that runs the given
     * listener.
     */
    void setTitle(int resId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(resId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setNameText(String name) {
        holder.setText(R.id.family_member_add_name_tv, name);
    }

    String getNameText() {
        return ((TextView) holder.getView(R.id.family_member_add_name_tv)).getText().toString();
    }

    void setPhoneText(String phone) {
        holder.setText(R.id.family_member_add_phone_tv, phone);
    }

    String getPhoneText() {
        return ((TextView) holder.getView(R.id.family_member_add_phone_tv)).getText().toString();
    }

    /**
     * The certificate-type row has only a setter. The activity keeps the chosen item itself and
     * sends its id rather than this text.
     */
    void setIDTypeText(String type) {
        holder.setText(R.id.family_member_add_type_tv, type);
    }

    void setIDNumberText(String idNumber) {
        holder.setText(R.id.family_member_add_ID_tv, idNumber);
    }

    String getIDNumberText() {
        return ((TextView) holder.getView(R.id.family_member_add_ID_tv)).getText().toString();
    }

    void setGenderText(String gender) {
        holder.setText(R.id.family_member_add_gender_tv, gender);
    }

    String getGenderText() {
        return ((TextView) holder.getView(R.id.family_member_add_gender_tv)).getText().toString();
    }

    void setRelationText(String relation) {
        holder.setText(R.id.family_member_add_relation_tv, relation);
    }

    /**
     * The relation text is display only; the request uses the id of the relation item the activity
     * keeps.
     */
    String getRelationText() {
        return ((TextView) holder.getView(R.id.family_member_add_relation_tv)).getText().toString();
    }
}
