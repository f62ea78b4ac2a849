/*
 * Builds a bottom comment bar that inflates its own layout and keeps two extra views detached: a
 * right-side operation view and a send-button view. A soft-keyboard callback from KeyBoardUtils
 * decides which of the two sits in the FrameLayout: the send view while the keyboard is up, the
 * operation view otherwise. The child views must be bound before the callback is registered,
 * because the callback writes to both the EditText and the FrameLayout.
 */
package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.luck.picture.lib.tools.ScreenUtils;

/**
 * <p>des: 自定义底部的评论
 */
public class CommentView extends LinearLayout {
    private static final String TAG = "CommentView";

    private EditText mEditText;
    private FrameLayout mFrameLayout;
    /**
     * Inflated with a null root so it is not attached anywhere yet. showSendButton later places
     * it, or mBtnView, in mFrameLayout, one at a time.
     */
    private final View mRightView;
    private final View mBtnView;

    private int screenHeight = 0;// 屏幕高度
    /**
     * Integer third of screenHeight, set in iniData; for example, 1920 gives 640.
     */
    private int keyHeight = 0; // 屏幕高度的三分之一

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns the root, so controlView is this layout with the
        // bottom bar already added as children.
        View controlView = LayoutInflater.from(context).inflate(R.layout.comment_bottom_include, this, true);

        mRightView = LayoutInflater.from(context).inflate(R.layout.comment_right_operation_include, null);
        mBtnView = LayoutInflater.from(context).inflate(R.layout.news_detail_send_include, null);

        // Runs after both detached views exist, since a keyboard callback can call showSendButton,
        // which adds one of them.
        initControl(context, controlView);
    }

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initControl(Context context, View controlView) {
        bindControl(controlView);
        iniData(context);
        // Registered last, so mEditText and mFrameLayout are already bound when the first callback
        // arrives.
        eventControl(context, controlView);
    }

    private void iniData(Context context) {
        // 屏幕高度
        screenHeight = ScreenUtils.getScreenHeight(context);
        keyHeight = screenHeight / 3;
        Logger.e(TAG, "screenHeight==" + screenHeight);
    }

    private void eventControl(Context context, View controlView) {
        KeyBoardUtils.isShowSoftInput(context, isShow -> {
            Logger.e(TAG, "isShow==" + isShow);
            if (isShow) {
                showSendButton(true);
                Toast.makeText(context, "键盘弹起", Toast.LENGTH_SHORT).show();
            } else {
                showSendButton(false);
                Toast.makeText(context, "键盘收起", Toast.LENGTH_SHORT).show();
            }

        });
    }

    // 绑定view
    private void bindControl(View controlView) {
        mEditText = controlView.findViewById(R.id.news_detail_input_edit);
        mFrameLayout = controlView.findViewById(R.id.news_detail_fl);
    }

    //显示发送按钮 或者其他右侧操作按钮
    private void showSendButton(boolean isSend) {
        // The input is cleared on every keyboard change, whether it opens or closes.
        mEditText.setText("");
        // Both swap views are emptied out first, because a view can have only one parent. Adding
        // mBtnView or mRightView while it is still attached would throw IllegalStateException.
        mFrameLayout.removeAllViews();
        if (isSend) {
            mFrameLayout.addView(mBtnView);
        } else {
            mFrameLayout.addView(mRightView);
        }
    }
}
