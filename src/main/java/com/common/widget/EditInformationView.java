/*
 * A labeled input row: a key label, an EditText and a clear icon, all from one inflated layout. A
 * text watcher shows the clear icon and reports true to the listener while there is text, and
 * hides the icon and reports false when the field is empty. Tapping the icon empties the field,
 * which runs the watcher again. The public setters forward straight to the label or the EditText.
 */
package com.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.R;

public class EditInformationView extends LinearLayout {
    private static final String TAG = "EditInformationView";

    private TextView tvKeyName;
    private EditText editText;
    private ImageView ivClean;

    /**
     * Can be set at any time, and null is allowed because the watcher checks it before each call.
     */
    public void setOnHasSubmitListener(OnHasSubmitListener listener) {
        this.listener = listener;
    }

    private OnHasSubmitListener listener;

    public EditInformationView(Context context) {
        this(context, null);
    }

    public EditInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the row's children are added directly to this layout.
        View controlView = LayoutInflater.from(context).inflate(R.layout.include_edit_information_layout, this, true);
        initControl(context, controlView);
    }

    private void initControl(Context context, View controlView) {
        bindControl(controlView);
        // Views are bound first because the listeners below are registered on them.
        controlEvent();
    }


    private void controlEvent() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for text set from code, such as setText or the clear icon, so the
                // listener hears those changes too.
                if (s.length() > 0) {
                    ivClean.setVisibility(VISIBLE);
                    if (listener!=null){
                        listener.onHasSubmit(true);
                    }
                } else {
                    ivClean.setVisibility(GONE);
                    if (listener!=null){
                        listener.onHasSubmit(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing calls onTextChanged with an empty string, which hides the icon and reports
        // false.
        ivClean.setOnClickListener(view -> editText.setText(""));
    }

    private void bindControl(View controlView) {
        tvKeyName = controlView.findViewById(R.id.edit_im_key_tv);
        editText = controlView.findViewById(R.id.edit_im_input_et);
        ivClean = controlView.findViewById(R.id.edit_im_clean_iv);

        Logger.d(TAG, " editText =" + editText);

    }

    /**
     * 设置当年TextView
     */
    public void setTvKeyName(String key) {
        tvKeyName.setText(key);
        Logger.d(TAG, " tvKeyName =" + tvKeyName + key);

    }

    public void setTvKeyName(int key) {
        // The int overload takes a string resource id, not a number to display.
        tvKeyName.setText(key);
    }

    /**
     * 设置提示信息
     */
    public void setEdittHint(int hint) {
        // A string resource id for the hint.
        editText.setHint(hint);
    }

    public void setEdittHint(String s) {
        editText.setHint(s);
    }

    /**
     * 设置最大输入长度
     */
    public void setInputMax(int maxLength) {
        // setFilters replaces every existing filter, including one set in the layout. A maxLength
        // of 0 blocks all input.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置输入内容
     */
    public void setText(String s) {
        editText.setText(s);
        // s must not be null, since its length is used to put the cursor at the end of the new
        // text.
        editText.setSelection(s.length());
    }

    public void setInputType(int inputType) {
        // Takes InputType flags, which change the keyboard and how characters are handled.
        editText.setInputType(inputType);
    }

    /**
     * 获取输入的内容
     */
    public String getTextInput() {
        // Returns the current text exactly as typed, without trimming.
        return editText.getText().toString();
    }

    /**
     * hasSubmit is true while the field holds at least one character.
     */
    public interface OnHasSubmitListener {
        void onHasSubmit(boolean hasSubmit);
    }
}
