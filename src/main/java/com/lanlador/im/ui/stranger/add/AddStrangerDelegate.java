/*
 * Builds the verification-message screen: an input box, a clear button that empties it, and a
 * title bar with a back icon whose click action the activity supplies. The activity reads the
 * typed text through getMessage.
 */
package com.lanlador.im.ui.stranger.add;

import android.view.View;
import android.widget.EditText;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;

public class AddStrangerDelegate extends StatusDelegate {
    private EditText editText;

    @Override
    public int getRootLayoutId() {
        return R.layout.add_stranger_layout;
    }

    @Override
    public void initWidget() {
        editText = get(R.id.add_stranger_msg_ib);
        setOnClickListener(R.id.add_stranger_clear_ib, v -> {
            editText.setText("");
        });
    }

    void initTitleView(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("验证消息");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    String getMessage() {
        // Surrounding spaces are trimmed, so "  hi " is returned as "hi" and an all-space entry
        // comes back empty.
        return editText.getText().toString().trim();
    }
}
