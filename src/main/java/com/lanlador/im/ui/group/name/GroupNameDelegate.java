/*
 * Builds the view for the edit-group-name screen. It names the layout and keeps the save button
 * disabled until the name field has text. It also gives the owning fragment helpers that set up
 * the title bar and fill the field with the current name.
 */
package com.lanlador.im.ui.group.name;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.example.shuoim.R;

public class GroupNameDelegate extends TitleDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.group_name_fragment;
    }

    @Override
    public void initWidget() {

        // The button starts disabled, so an empty field can't be saved until the watcher below
        // sees at least one character.
        holder.setEnabled(R.id.group_name_save_btn, false);
        EditText editText = get(R.id.group_name_et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // One or more characters enables save, and zero disables it again. Example: typing
                // "a" gives length 1 and enables; deleting it gives length 0 and disables.
                holder.setEnabled(R.id.group_name_save_btn, charSequence != null && charSequence.length() >= 1);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The fragment calls this with the handler that runs when the back icon is tapped.
     */
    void initTitle(View.OnClickListener onClickListener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("编辑群名称");
        titleView.addLeftIcon(R.drawable.common_back_icon, onClickListener);
    }

    public void setGroupName(String groupName) {
        holder.setText(R.id.group_name_et, groupName);
    }
}
