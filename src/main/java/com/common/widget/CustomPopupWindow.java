/*
 * A PopupWindow helper that inflates a layout as its content and sets itself up to be full width,
 * wrap height, focusable, dismissed by an outside touch, animated and resized with the soft
 * keyboard. On every dismiss it resets the activity's background alpha to 1 through
 * CommonUtils.backgroundAlpha. setPopView must be called before showing, and the context it
 * receives must be an Activity.
 */
package com.common.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.CommonUtils;

public class CustomPopupWindow extends PopupWindow {

    private View mPopView;
    private Activity activity;

    public CustomPopupWindow(Context context) {
        super(context);
    }

    public void setPopView(Context context, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(layoutId, null);
        // Throws ClassCastException if the context is not an Activity. The dismiss listener needs
        // the Activity for backgroundAlpha.
        activity = (Activity) context;
        this.setContentView(mPopView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fills the parent's width; the soft input mode set just above makes the popup resize when
        // the keyboard appears.
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        // 点击外部可关闭
        this.setOutsideTouchable(true);
        // Makes the default popup background fully transparent, so only the inflated content is
        // visible.
        this.getBackground().setAlpha(0);

        // 背景色透明或者灰色
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                CommonUtils.backgroundAlpha(activity, 1f);
            }
        });
    }

    /**
     * Returns null until setPopView has run.
     */
    public View getView() {
        return mPopView;
    }

    public void initView() {
    }

}
