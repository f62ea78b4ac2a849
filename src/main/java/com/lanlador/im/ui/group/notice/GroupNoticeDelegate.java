/*
 * Builds the view for the edit-group-notice screen. It names the layout and enables the release
 * button only while the notice title field has at least four characters. It also gives the
 * fragment helpers for the title bar and for filling that field. The only text watcher is on the
 * title field.
 */
package com.lanlador.im.ui.group.notice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.example.shuoim.R;

public class GroupNoticeDelegate extends TitleDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.group_notice_fragment;
    }

    @Override
    public void initWidget() {
        EditText titleEditText = get(R.id.group_notice_title_et);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: "abc" has length 3 and disables release, while "abcd" has length 4 and
                // enables it. The count is of untrimmed characters.
                holder.setEnabled(R.id.group_notice_release_btn, charSequence != null && charSequence.length() >= 4);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    void initTitle(View.OnClickListener onClickListener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("编辑群公告");
        titleView.addLeftIcon(R.drawable.common_back_icon, onClickListener);
    }

    /**
     * Writes the notice into the title field, which is the field the fragment reads when release
     * is pressed.
     */
    public void setGroupNotice(String notice) {
        holder.setText(R.id.group_notice_title_et, notice);
    }
}
