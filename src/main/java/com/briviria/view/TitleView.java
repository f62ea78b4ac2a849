/*
 * A Toolbar-based title bar. It inflates a title layout into itself and creates its left and right
 * LinearLayout containers the first time an item is added to that side. Items are image buttons or
 * text views built by shared factory methods, which give them the theme's selectable-item
 * background and sizes tied to a 54 dp minimum height. Setters return this for chaining, and the
 * add methods return the created view so callers can adjust it further. The background drawable is
 * chosen by the app's package name.
 */
package com.briviria.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.briviria.R;
import com.briviria.utils.UiUtil;

/**
 * 功能描述：定义标题栏
 */
public class TitleView extends Toolbar {

    /**
     * 左菜单容器
     */
    private LinearLayout leftGroup;

    /**
     * 按钮的最小高度
     */
    private int minimumHeight;

    /**
     * 右菜单容器
     */
    private LinearLayout rightGroup;

    /**
     * 标题文本
     */
    private TextView titleView;

    public TitleView(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors lead to the three-argument one, so initToolbar runs exactly once
     * on every construction path.
     */
    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initToolbar(context);
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar(Context context) {
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Clearing the built-in title stops Toolbar from drawing its own title next to the
        // inflated title text view.
        setTitle("");
        setLayoutParams(layoutParams);
        // 家长端与学校端使用不同的标题背景
        if ("com.lanlador.parents".equals(getContext().getPackageName())) {
            setBackgroundResource(R.drawable.parent_title_backgound_color_shape);
        } else {
            setBackgroundResource(R.drawable.school_title_backgound_color_shape);
        }
        // Passing this as the root attaches the inflated layout to the toolbar and returns the
        // toolbar itself, so the title lookup below searches the whole toolbar.
        View contentLayout = View.inflate(context, R.layout.title_view_layout, this);
        titleView = contentLayout.findViewById(R.id.title_text_tv);
        // Containers and buttons read this value when they are created, so it must be set here
        // during construction. Example: at density 3, 54 dp is 162 px.
        minimumHeight = UiUtil.dp2px(54);
    }

    /**
     * 当添加左右的按钮的时候，进行创建左右的按钮容器
     */
    private void initLeftLayout(Context context) {
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        leftGroup = new LinearLayout(context);
        leftGroup.setLayoutParams(layoutParams);
        leftGroup.setMinimumHeight(minimumHeight);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 puts the left container before the inflated title layout in the child order; the
        // right container at initRightLayout is appended last.
        addView(leftGroup, 0);
    }

    /**
     * 创建右面的容器
     */
    private void initRightLayout(Context context) {
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        rightGroup = new LinearLayout(context);
        rightGroup.setLayoutParams(layoutParams);
        rightGroup.setMinimumHeight(minimumHeight);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightGroup);
    }

    /**
     * 设置标题文本
     *
     * @param title 标题
     */
    public TitleView setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }


    /**
     * 使用字符串资源设置标题文本
     *
     * @param title 字符串资源ID
     */
    public TitleView setTitleText(int title) {
        // TextView.setText(int) looks the value up as a string resource id, so a plain number that
        // is not a resource id will fail the lookup.
        titleView.setText(title);
        return this;
    }


    /**
     * 设置标题栏的背景色
     */
    public TitleView setBackgroundColorRes(@ColorInt int colorRes) {
        // The value goes straight to setBackgroundColor as an ARGB color, so it must be a color
        // value, not a color resource id.
        setBackgroundColor(colorRes);
        return this;
    }


    /**
     * 添加左面的图标
     *
     * @param iconResId 图标资源ID
     */
    public ImageButton addLeftIcon(@DrawableRes int iconResId, OnClickListener clickListener) {
        if (leftGroup == null) {
            // The left container is created only on the first left-side add and then reused.
            initLeftLayout(getContext());
        }
        ImageButton imageButton = getImageButton(getContext());
        imageButton.setImageResource(iconResId);
        // Left icons get the full minimumHeight as their minimum width, which replaces the 4/5
        // value set in getImageButton; right icons keep the smaller width.
        imageButton.setMinimumWidth(minimumHeight);
        imageButton.setOnClickListener(clickListener);
        leftGroup.addView(imageButton);
        return imageButton;
    }

    /**
     * 添加文本
     */
    public TextView addLeftText(CharSequence text, OnClickListener clickListener) {
        if (leftGroup == null) {
            initLeftLayout(getContext());
        }
        TextView itemView = getTextView(getContext());
        itemView.setText(text);
        itemView.setOnClickListener(clickListener);
        leftGroup.addView(itemView);
        return itemView;
    }

    /**
     * 添加右面的图标
     *
     * @param iconResId 图标资源ID
     */
    public ImageButton addRightIcon(int iconResId, OnClickListener clickListener) {
        if (rightGroup == null) {
            initRightLayout(getContext());
        }
        ImageButton imageButton = getImageButton(getContext());
        imageButton.setImageResource(iconResId);
        imageButton.setOnClickListener(clickListener);
        rightGroup.addView(imageButton);
        return imageButton;
    }

    /**
     * 清空右面的容器后只添加一个图标
     *
     * @param iconResId     图标资源ID
     * @param clickListener 点击监听
     * @return 添加的图标按钮
     */
    public ImageButton addRightOneIcon(int iconResId, OnClickListener clickListener) {
        if (rightGroup == null) {
            initRightLayout(getContext());
        }
        // Every earlier right-side item, text views included, is removed, so the container holds
        // only the new button.
        rightGroup.removeAllViews();
        ImageButton imageButton = getImageButton(getContext());
        imageButton.setImageResource(iconResId);
        imageButton.setOnClickListener(clickListener);
        rightGroup.addView(imageButton);
        return imageButton;
    }


    /**
     * 添加文本
     */
    public TextView addRightText(CharSequence text, OnClickListener clickListener) {
        if (rightGroup == null) {
            initRightLayout(getContext());
        }
        TextView itemView = getTextView(getContext());
        itemView.setText(text);
        itemView.setOnClickListener(clickListener);
        rightGroup.addView(itemView);
        return itemView;
    }


    private ImageButton getImageButton(Context context) {
        @SuppressLint("AppCompatCustomView") ImageButton imageButton = new ImageButton(context);

        // A MATCH_PARENT height stretches the button to its container, whose minimum height is
        // minimumHeight.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageButton.setLayoutParams(layoutParams);
        // Integer division runs first: 162 / 5 = 32, and 32 * 4 = 128 px, not 129.6.
        imageButton.setMinimumWidth(minimumHeight / 5 * 4);
        imageButton.setBackground(getItemSelecter(context));
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageButton;
    }

    private TextView getTextView(Context context) {
        int padding = UiUtil.dp2px(10);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // The single-argument setTextSize is in sp, so the label follows the user's font scale.
        textView.setTextSize(15);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        textView.setBackground(getItemSelecter(context));
        return textView;
    }


    /**
     * 获取图标的水波纹效果
     *
     * @param context 上下文
     * @return 点击背景
     */
    private Drawable getItemSelecter(Context context) {
        TypedValue typedValue = new TypedValue();
        // Looks up the current theme's selectableItemBackground attribute so each item gets the
        // platform's touch feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        int[] attribute = new int[]{android.R.attr.selectableItemBackground};
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, attribute);
        Drawable result = typedArray.getDrawable(0);
        // A TypedArray must be recycled after use, and the drawable has already been read out of
        // it.
        typedArray.recycle();
        return result;
    }

    public Toolbar getToolbar() {
        return this;
    }
}
