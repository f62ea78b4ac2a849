/*
 * Popup window built through a Builder, which collects content, anchor or parent view, size,
 * offsets, gravity, focus, outside-touch and animation settings in a PopupWindowParams object.
 * create passes those params to the private constructor, which applies them once. The instance
 * showAsDropDown then needs an anchor view and showAtLocation a parent view, and each throws
 * NullPointerException when its view is missing. A separate static showAsDropDown builds and shows
 * a plain PopupWindow without the Builder.
 */
package com.briviria.utils;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.AnimatorRes;

import com.alibaba.fastjson.JSON;

import java.util.Objects;

/**
 * 通用PopupWindow
 * Use list 1.showAsDropDown
 *          2.showAtLocation
 */
public class BasePopupWindow extends PopupWindow {
    /**
     * Kept after construction so the show methods can read anchor, parent, gravity and offsets.
     */
    private PopupWindowParams params;

    private BasePopupWindow(PopupWindowParams params) {
        this.params = params;
        setContentView(params.contentView);
        setWidth(params.width);
        setHeight(params.height);
        setFocusable(params.focusable);
        setOutsideTouchable(params.touchable);
        setAnimationStyle(params.animationStyle);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static PopupWindow showAsDropDown(View contentView, View anchor, int xOff, int yOff) {
        // The anchor is measured unconstrained so its measured width is known even before layout.
        // The popup takes that width and a fixed height of 300 pixels.
        anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, anchor.getMeasuredWidth(), 300);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return mPopupWindow;
    }

    public void showAsDropDown() {
        if (params.anchorView == null) {
            throw new NullPointerException("anchorView is null!");
        }
        Logger.d("BasePopupWindow", "params.anchorView = " + params.anchorView + ", params.x = " + params.x + ", params.y = " + params.y);
        // Offsets are stored as floats and truncated by the cast, e.g. x = 12.7 gives 12 pixels.
        showAsDropDown(params.anchorView, (int) params.x, (int) params.y);
    }

    public void showAtLocation() {
        if (params.parentView == null) {
            throw new NullPointerException("parentView is null!");
        }
        // Gravity defaults to START | TOP, so unless it is changed the offsets count from the
        // parent's top-start corner.
        showAtLocation(params.parentView, params.gravity, (int) params.x, (int) params.y);
    }


    public static class Builder {
        /**
         * Every setter writes into this one params object and returns the same builder, so calls
         * can be chained in any order before create.
         */
        private final PopupWindowParams P = new PopupWindowParams();

        private Builder(View contentView) {
            P.contentView = contentView;
        }

        /**
         * @param contentView contentView
         * @return Builder
         */
        public static Builder setContentView(View contentView) {
            // A builder can only be obtained through this factory, which rejects a null content
            // view up front.
            Objects.requireNonNull(contentView);
            return new Builder(contentView);
        }

        public Builder setAnchorView(View anchorView) {
            P.anchorView = anchorView;
            return this;
        }

        public Builder setParentView(View parentView) {
            P.parentView = parentView;
            return this;
        }

        public Builder setWidth(int width) {
            P.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            P.height = height;
            return this;
        }

        public Builder setX(float x) {
            P.x = x;
            return this;
        }

        public Builder setY(float y) {
            P.y = y;
            return this;
        }

        public Builder setGravity(int gravity) {
            P.gravity = gravity;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            P.focusable = focusable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            P.touchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(@AnimatorRes int animationStyle) {
            P.animationStyle = animationStyle;
            return this;
        }

        public BasePopupWindow create() {
            if (P.contentView == null) throw new NullPointerException("contentView is null!");
            return new BasePopupWindow(P);
        }

    }

    private static class PopupWindowParams {
        private View contentView;    // 展示图
        private View anchorView;     // 锚定View
        private View parentView;     // 父View
        private int  width = ViewGroup.LayoutParams.WRAP_CONTENT;  // 宽
        private int  height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高
        private float  x;
        private float  y;
        private int gravity = Gravity.START | Gravity.TOP;
        private boolean focusable = false;
        private boolean touchable = true;
        /**
         * -1 keeps the platform's default popup animation.
         */
        private int animationStyle = -1;

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

    }
}
