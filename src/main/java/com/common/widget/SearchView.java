/*
 * Search bar: it inflates a layout with an input field, a clear icon and a right-hand text button,
 * and attaches a SearchTextWatcher to the field. Each edit reports the current length and text to
 * one optional listener, then shows the clear icon only while text is present. Tapping the icon
 * empties the field, which runs that same path with length 0.
 */
package com.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.shuo.commonlib.R;

/**
 * 数据搜索控件
 */

public class SearchView extends LinearLayout {

    private EditText mEtInput;
    private ImageView mIvClean;
    private TextView mTvRight;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.search_top_layout, this, true);

        initView(view);//获取UI结构

    }


    /**
     * 获取UI结构
     */
    private void initView(View view) {
        mIvClean = (ImageView) view.findViewById(R.id.search_clean_iv);
        mTvRight = (TextView) view.findViewById(R.id.search_commit_tv);
        mEtInput = (EditText) view.findViewById(R.id.search_edit);
        mEtInput.addTextChangedListener(new SearchTextWatcher());
        mIvClean.setOnClickListener(v -> mEtInput.setText(""));
    }


    /**
     * Returns the trimmed text, or an empty string when nothing is entered.
     */
    public String getEditText() {
        if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
            return mEtInput.getText().toString().trim();
        }
        return "";
    }


    public void cleanEditText() {
        mEtInput.setText("");
    }


    public void setRightClickListener(OnClickListener listener) {
        // A null listener is ignored, so any click listener set earlier stays in place.
        if (null != listener) {
            mTvRight.setOnClickListener(listener);
        }
    }


    public void setText(String text) {
        // Null or empty text is ignored, so this cannot clear the field; cleanEditText does that.
        if (!TextUtils.isEmpty(text)) {
            mEtInput.setText(text);
        }
    }


    public class SearchTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            int length = charSequence.length();

            // The listener is told before the clear icon is updated, and is called on every edit,
            // including one that leaves the field empty with length 0.
            if (null != listener) {
                listener.onTextChanged(length, charSequence.toString());
            }

            if (length > 0) {
                mIvClean.setVisibility(VISIBLE);
            } else {
                mIvClean.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private OnTextChangedListener listener;

    public interface OnTextChangedListener {
        /**
         * The int length from the CharSequence widens to long here.
         */
        void onTextChanged(long length, String s);
    }

    /**
     * 输入字符变化监听器
     *
     * @param listener listener
     */
    public void addTextChangedListener(final OnTextChangedListener listener) {
        // Keeps only one listener: each call replaces the previous one, and passing null stops
        // notifications.
        this.listener = listener;
    }

}
