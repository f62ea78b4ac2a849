// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): the letter bar beside a list. Given
// the list's items it works out each item's pinyin (pinyin4j) and index letter, sorts the list in
// place by letter (items that need no pinyin first, "#" last), and draws the letters; touching a
// letter shows it in the hint view and scrolls the list to the first item under it.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private TextView pressedShowTextView;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        setLetters();
    }

    /** The view that shows the touched letter (shown while touching, gone after). */
    public IndexBar setmPressedShowTextView(TextView view) {
        pressedShowTextView = view;
        return this;
    }

    /** true: show only the letters the items have; false: A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        setLetters();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        return this;
    }

    /** Works out pinyin and tags of the items and sorts the list in place. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        sourceDatas = datas;
        if (datas != null) {
            for (BaseIndexPinyinBean bean : datas) {
                if (bean.isNeedToPinyin()) {
                    String pinyin = pinyin(bean.getTarget());
                    bean.setBaseIndexPinyin(pinyin);
                    char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
                    bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                }
            }
            Collections.sort(datas, (a, b) -> {
                int ra = rank(a);
                int rb = rank(b);
                if (ra != rb) {
                    return Integer.compare(ra, rb);
                }
                if (ra == 0) {
                    return 0;
                }
                String pa = a.getBaseIndexPinyin() == null ? "" : a.getBaseIndexPinyin();
                String pb = b.getBaseIndexPinyin() == null ? "" : b.getBaseIndexPinyin();
                return pa.compareTo(pb);
            });
        }
        setLetters();
        return this;
    }

    /** 0 for items kept out of the letters, then 'A'..'Z', then '#'. */
    private static int rank(BaseIndexPinyinBean bean) {
        String tag = bean.getBaseIndexTag();
        if (!bean.isNeedToPinyin() || tag == null || tag.isEmpty()) {
            return 0;
        }
        char c = tag.charAt(0);
        return c >= 'A' && c <= 'Z' ? c : 'Z' + 1;
    }

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The pinyin of each Chinese character (first reading), other characters as they are. */
    static String pinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                // the format above is a valid one
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c).toUpperCase());
        }
        return sb.toString();
    }

    private void setLetters() {
        letters.clear();
        if (needRealIndex && sourceDatas != null) {
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !tag.isEmpty() && !letters.contains(tag)) {
                    letters.add(tag);
                }
            }
        } else if (!needRealIndex) {
            for (char c : ALL.toCharArray()) {
                letters.add(String.valueOf(c));
            }
        }
        invalidate();
    }

    private float letterHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return letters.isEmpty() ? 0 : Math.min(h / (float) letters.size(), paint.getTextSize() * 1.6f);
    }

    private float lettersTop() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (h - letterHeight() * letters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lh = letterHeight();
        float top = lettersTop();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), x, top + lh * i + lh / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x39000000);
                float lh = letterHeight();
                if (lh > 0) {
                    int index = (int) ((event.getY() - lettersTop()) / lh);
                    index = Math.max(0, Math.min(letters.size() - 1, index));
                    onLetter(letters.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onLetter(String letter) {
        if (pressedShowTextView != null) {
            pressedShowTextView.setVisibility(VISIBLE);
            pressedShowTextView.setText(letter);
        }
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (letter.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
