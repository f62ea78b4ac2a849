/*
 * Builds the view for the edit-group-nickname screen. It names the layout and enables the save
 * button only while the nickname field holds four or more characters. It also gives the fragment
 * helpers for the title bar and for filling the field. initWidget does not disable the button
 * first, so before any typing the button's state is whatever the layout sets.
 */
package com.lanlador.im.ui.group.nike;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.example.shuoim.R;

public class GroupNikeDelegate extends TitleDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.group_nike_fragment;
    }

    @Override
    public void initWidget() {
        EditText editText = get(R.id.group_nike_et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: "abc" has length 3 and disables save, while "abcd" has length 4 and
                // enables it. This counts untrimmed characters, but the fragment trims before its
                // own 4-40 check.
                holder.setEnabled(R.id.group_nike_save_btn, charSequence != null && charSequence.length() >= 4);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    void initTitle(View.OnClickListener onClickListener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("编辑群昵称");
        titleView.addLeftIcon(R.drawable.common_back_icon, onClickListener);
    }

    /**
     * Puts the given nickname into the nickname field.
     */
    public void setGroupName(String nikeName) {
        holder.setText(R.id.group_nike_et, nikeName);
    }
}
