/*
 * Compound input row: it inflates a layout holding an EditText between a left and a right
 * ImageView, reads icon, hint and length settings from XML attributes, and swaps icons as the text
 * turns empty or non-empty. The constructor runs initView before initType, because initType writes
 * into the views that initView looks up. A HopeTextWatcher handles every edit: it toggles the
 * right icon, picks the input or normal icon set, and reports emptiness to one optional listener.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exam.shuo.commonlib.R;

/**
 * 左右两个自定义按钮的EditText
 * 左边按钮的输入与未输入两种状态 用srcLeftNormal 和srcLeftInput
 * 右侧按钮 用srcRightNormal 输入时可用对应srcRightInput 清除自动隐藏 不需要设置
 */
public class EditTextHope extends LinearLayout {

    private EditText mEtInput;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    /**
     * Icon resource ids, each falling back to a built-in mipmap when its attribute is absent; the
     * setters never apply a value of 0 or less.
     */
    private int srcLeftNormal;
    private int srcLeftInput;
    private int srcRightNormal;
    private int srcRightInput;
    private CharSequence textHint;
    /**
     * Maximum character count, 11 when the txtLong attribute is missing.
     */
    private Integer textLong;

    public EditTextHope(Context context) {
        this(context, null);
    }

    public EditTextHope(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextHope(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the inflated children are added to this LinearLayout and the
        // returned view is this layout itself.
        View view = inflater.inflate(R.layout.edit_text_hope_layout, this, true);

        initView(view);//获取UI结构

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextHope);

        initType(typedArray);//获取输入类型值
    }

    /**
     * 获取输入类型值
     */
    private void initType(TypedArray typedArray) {

        srcLeftNormal = typedArray.getResourceId(R.styleable.EditTextHope_srcLeftNormal,
                R.mipmap.user_phone_sel);
        srcLeftInput = typedArray.getResourceId(R.styleable.EditTextHope_srcLeftInput,
                R.mipmap.user_phone_sel);
        srcRightNormal = typedArray.getResourceId(R.styleable.EditTextHope_srcRightNormal,
                R.mipmap.ic_clean_text);
        srcRightInput = typedArray.getResourceId(R.styleable.EditTextHope_srcRightInput,
                R.mipmap.ic_clean_text);
        textHint = typedArray.getText(R.styleable.EditTextHope_textHint);
        textLong = typedArray.getInteger(R.styleable.EditTextHope_txtLong, 11);

        // Recycled only after every value has been read; the array must not be used past this
        // point.
        typedArray.recycle();

        mEtInput.setHint(textHint);
        setTextLong(textLong);
    }

    /**
     * 获取UI结构
     */
    private void initView(View view) {
        mEtInput = (EditText) view.findViewById(R.id.edit_hope_input);
        mIvLeft = (ImageView) view.findViewById(R.id.edit_hope_left_iv);
        mIvRight = (ImageView) view.findViewById(R.id.edit_hope_right_iv);
        mEtInput.addTextChangedListener(new HopeTextWatcher());
        // Clearing the text fires onTextChanged with an empty sequence, which hides this icon and
        // restores the normal icons.
        mIvRight.setOnClickListener(v -> mEtInput.setText(""));
        mEtInput.setHint(textHint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after this view is inflated from XML and applies the empty-state icons read in the
        // constructor.
        setSrcLeftNormal(srcLeftNormal);
        setSrcRightNormal(srcRightNormal);
    }

    public String getEditText() {
        // Returns the trimmed text, or an empty string when the field is empty; for example "  ab
        // " yields "ab" and "   " yields "".
        if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
            return mEtInput.getText().toString().trim();
        }
        return "";
    }

    public void setText(String text) {
        mEtInput.setText(text);
    }


    /**
     * 设置左侧图片资源
     */
    public void setSrcLeftNormal(int srcId) {
        // Ids of 0 or less are skipped, leaving the current image in place.
        if (srcId > 0) {
            mIvLeft.setImageResource(srcId);
        }
    }

    private void setSrcLeftInput(int srcId) {
        if (srcId > 0) {
            mIvLeft.setImageResource(srcId);
        }
    }


    private void setSrcRightNormal(int srcId) {
        if (srcId > 0) {
            mIvRight.setImageResource(srcId);
        }
    }

    private void setSrcRightInput(int srcId) {
        if (srcId > 0) {
            mIvRight.setImageResource(srcId);
        }
    }

    private void setTextLong(int txtLong) {
        // Replaces any existing filters with one length filter; with the default 11, a twelfth
        // typed character is dropped.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(txtLong)});
    }


    private void setInputType(int inputType) {
        mEtInput.setInputType(inputType);
    }


    public class HopeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //输入框不为空
            if (s.length() > 0) {
                mIvRight.setVisibility(VISIBLE);
                setSrcLeftInput(srcLeftInput);
                setSrcRightInput(srcRightInput);
                if (null != mListener) {
                    mListener.onTextChangedNotEmpty(true);
                }
            } else {
                mIvRight.setVisibility(GONE);
                setSrcLeftNormal(srcLeftNormal);
                setSrcRightNormal(srcRightNormal);
                if (null != mListener) {
                    mListener.onTextChangedNotEmpty(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 输入框内容是否有变化监听
     */

    public interface IOnTextChangedListener {

        /**
         * 输入框是否不为空
         *
         * @param notEmpty 是否不为空
         */
        void onTextChangedNotEmpty(boolean notEmpty);
    }

    /**
     * Single optional listener, null until setTextChangedListener is called; a later call replaces
     * the earlier one.
     */
    private IOnTextChangedListener mListener;

    public void setTextChangedListener(IOnTextChangedListener listener) {
        this.mListener = listener;
    }

}
