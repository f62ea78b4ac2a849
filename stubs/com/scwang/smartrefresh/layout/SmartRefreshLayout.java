// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout around one content
// view. Pulling the content down from its top (or autoRefresh()) shows the header and calls the
// OnRefreshListener; pulling it up from its end calls the OnLoadMoreListener. The refreshing and
// loading states last until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private RefreshHeader header;
    private TextView footer;
    private int[] primaryColors;
    private boolean headerTranslatesContent = true;
    private boolean footerTranslatesContent = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = STATE_NONE;
    private float offset;
    private ValueAnimator animator;
    private int drag = DRAG_NONE;
    private float downY;
    private float dragStartY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- children: the header, the footer and the content ----

    private RefreshHeader ensureHeader() {
        if (header == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RefreshHeader) {
                    header = (RefreshHeader) getChildAt(i);
                }
            }
        }
        if (header == null) {
            header = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
        return header;
    }

    private TextView ensureFooter() {
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setText("上拉加载更多");
            footer.setMinHeight(dp(50));
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return footer;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footer && !(child instanceof RefreshHeader)) {
                return child;
            }
        }
        return null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int headerHeight() {
        View v = ensureHeader().getView();
        return Math.max(v.getMeasuredHeight(), Math.max(v.getMinimumHeight(), dp(60)));
    }

    private int footerHeight() {
        View v = ensureFooter();
        return Math.max(v.getMeasuredHeight(), dp(50));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeader();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == content) {
                child.layout(left, top, left + w, top + h);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top - h, left + w, top);
            }
        }
        applyOffset();
    }

    private void applyOffset() {
        View content = content();
        if (header != null) {
            header.getView().setTranslationY(Math.max(offset, 0));
        }
        if (footer != null) {
            footer.setTranslationY(Math.min(offset, 0));
        }
        if (content != null) {
            boolean moves = offset > 0 ? headerTranslatesContent : footerTranslatesContent;
            content.setTranslationY(moves ? offset : 0);
        }
    }

    private void moveTo(float value) {
        offset = value;
        applyOffset();
    }

    private void animateTo(float target, long startDelay) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        animator.start();
    }

    // ---- the pull gesture ----

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                drag = DRAG_NONE;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE && state == STATE_NONE) {
                    float dy = y - downY;
                    // A pull-down starts here only when a refresh listener is set, and a pull-up
                    // only when a load-more listener is set. The real layout has refresh switched
                    // on by default, so there the header can be pulled and a refresh run without
                    // any listener.
                    if (dy > touchSlop && refreshListener != null && !canScroll(content(), -1)) {
                        drag = DRAG_DOWN;
                    } else if (dy < -touchSlop && loadMoreListener != null && !canScroll(content(), 1)) {
                        drag = DRAG_UP;
                    }
                    // The footer keeps this one prompt for the whole pull. The real footer
                    // switches to a release prompt once it is pulled past its height, which this
                    // stub never does.
                    if (drag == DRAG_UP) {
                        ensureFooter().setText("上拉加载更多");
                    }
                    if (drag != DRAG_NONE) {
                        dragStartY = y;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (drag == DRAG_DOWN) {
                    // The offset is half the finger travel, with no upper limit. The real layout
                    // damps the pull more the further it goes and caps it at a multiple of the
                    // header height.
                    moveTo(Math.max(0, (y - dragStartY) / 2));
                    ensureHeader().onPulling(offset / headerHeight());
                    return true;
                }
                if (drag == DRAG_UP) {
                    moveTo(Math.min(0, (y - dragStartY) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag == DRAG_DOWN) {
                    drag = DRAG_NONE;
                    if (offset >= headerHeight()) {
                        startRefresh(false);
                    } else {
                        animateTo(0, 0);
                    }
                    return true;
                }
                if (drag == DRAG_UP) {
                    drag = DRAG_NONE;
                    if (-offset >= footerHeight()) {
                        startLoadMore();
                    } else {
                        animateTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- refresh and load more ----

    private void startRefresh(boolean posted) {
        state = STATE_REFRESHING;
        ensureHeader().onRefreshing();
        animateTo(headerHeight(), 0);
        if (refreshListener == null) {
            // Like the real layout, a refresh that nobody listens to ends by itself after 3 s.
            finishRefresh(3000, true);
            return;
        }
        if (!posted) {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            return;
        }
        // Like the real header animation, the listener runs after this call returns, and only if
        // the refresh has not been finished meanwhile.
        handler.post(() -> {
            if (state == STATE_REFRESHING && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        ensureFooter().setText("正在加载...");
        animateTo(-footerHeight(), 0);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        Runnable finish = () -> {
            if (state == STATE_REFRESHING) {
                state = STATE_NONE;
                ensureHeader().onFinish(success);
                animateTo(0, 300);
            }
        };
        if (delayed > 0) {
            handler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            ensureFooter().setText(success ? "加载完成" : "加载失败");
            animateTo(0, 300);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    // ---- settings ----

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        primaryColors = colors;
        // Only the header receives the colours. The real layout passes them to its footer as well,
        // while this stub's footer text keeps its default look.
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslatesContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        footerTranslatesContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }
}
