/*
 * A DialogFragment set up by its Builder. The builder writes layout, animation, gravity and width
 * straight into the fragment's fields, onCreateView inflates the layout and hands a ViewHolder to
 * the bind listener, and onStart applies the window settings. The four int settings are carried
 * through recreation by the saved-state bundle, but the bind listener is not, so a recreated
 * dialog inflates its layout with no listener to bind it.
 */
package com.briviria.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

import com.briviria.view.recyclerview.ViewHolder;

/**
 * 功能描述：通用的DialogFragment，由Builder设置布局、位置、宽度和动画，
 * 视图在OnBindViewListener里绑定。
 */
public class BaseDialog extends DialogFragment {

    /**
     * Called once per onCreateView with this dialog and a ViewHolder over the freshly inflated
     * layout, so children can be found and filled by id.
     */
    public interface OnBindViewListener {
        void onBindView(DialogFragment dialogFragment, ViewHolder viewHolder);
    }

    /**
     * Must be set through Builder.setView, since onCreateView inflates it unconditionally and 0
     * names no layout.
     */
    private int layoutRes;
    private int animation;
    private int gravity = Gravity.CENTER;
    /**
     * A width in pixels or a LayoutParams constant; onStart always pairs it with a WRAP_CONTENT
     * height.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private OnBindViewListener bindViewListener;

    private static final String KEY_LAYOUT_RES = "base_dialog_layout_res";
    private static final String KEY_ANIMATION = "base_dialog_animation";
    private static final String KEY_GRAVITY = "base_dialog_gravity";
    private static final String KEY_WIDTH = "base_dialog_width";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Each default is the current field value, so a bundle lacking a key leaves that
            // setting as it was.
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES, layoutRes);
            animation = savedInstanceState.getInt(KEY_ANIMATION, animation);
            gravity = savedInstanceState.getInt(KEY_GRAVITY, gravity);
            width = savedInstanceState.getInt(KEY_WIDTH, width);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
        outState.putInt(KEY_ANIMATION, animation);
        outState.putInt(KEY_GRAVITY, gravity);
        outState.putInt(KEY_WIDTH, width);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        if (bindViewListener != null) {
            bindViewListener.onBindView(this, new ViewHolder(getContext(), view));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is no window to style, so the method returns before touching
        // gravity, size or animation.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The layout draws its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // 0 means no style was given, so the window keeps the theme's default animations.
        if (animation != 0) {
            window.setWindowAnimations(animation);
        }
    }

    public static class Builder {
        /**
         * Each builder owns one fresh dialog that its setters change directly, and create returns
         * that same instance, so two create calls give the same fragment.
         */
        private final BaseDialog dialog = new BaseDialog();

        private Builder() {
        }

        /**
         * 入口：设置Dialog的布局
         */
        public static Builder setView(@LayoutRes int layoutRes) {
            Builder builder = new Builder();
            builder.dialog.layoutRes = layoutRes;
            return builder;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.bindViewListener = listener;
            return this;
        }

        /**
         * @param animation 窗口动画样式，0表示默认动画
         */
        public Builder setAnimation(@StyleRes int animation) {
            dialog.animation = animation;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        public DialogFragment create() {
            return dialog;
        }
    }
}
