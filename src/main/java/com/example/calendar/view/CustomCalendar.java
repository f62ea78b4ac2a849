/*
 * Draws one month as a seven-column grid: a weekday header, a divider, the month title with an
 * optional school-name badge, then rows of day numbers showing "今天", holiday names and selection
 * marks. setMonth works out the grid shape (weekday of day 1, cells in the first and last rows,
 * row count), which onMeasure, both drawing passes and touch handling all read. The drawing pass
 * also stores dayHeight, oneHeight and preHeight, which touchFocusMove uses to map a tap, so taps
 * are resolved against the last drawn layout. A tap on ACTION_UP becomes a row and column, then a
 * day number, and goes to setSelectedDay, which updates a single or range selection, redraws and
 * notifies the listener.
 */
package com.example.calendar.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briviria.utils.Logger;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.db.BaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc 好看的通用的万年历
 *
 */
public class CustomCalendar extends View {

    /**
     * Singleton database used on every draw and tap, for holiday names and the school name.
     */
    private BaseDatabase database = BaseDatabase.getInstance();
    /**
     * Shared Calendar that setMonth reuses: first set to now to read today, then to the displayed
     * month to read its shape.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * First day of the displayed month at midnight, because it comes from parsing a "yyyy年MM月"
     * string.
     */
    private Date mMonth;    // 显示哪个月份
    private String currentMonth;    // 设置的当前显示月份
    /**
     * "yyyy-MM" form of currentMonth, used as the prefix of the holiday lookup key in
     * getHolidayName.
     */
    private String currentMonth2;   // 设置的当前显示月份2
    private int todayDay;   // 当天
    private int todayWeekIndex;    //当天周几
    /**
     * The three heights are filled in by drawDayAndPre. After a draw, preHeight holds the baseline
     * of the last row.
     */
    private float dayHeight;    // 每天的高度(自适应计算)
    private float oneHeight;    // 每行的高度(自适应计算)
    private float preHeight;    // 当前月份标题下面第一行day描述的高度(自适应计算)
    private Paint mTxtPaint, mBgPaint;  //文字的画笔,背景的画笔
    /**
     * Integer width of one column (view width / 7), shared by drawing and column hit-testing.
     */
    private int columnWidth;    // 每个天的宽度
    private int monthDayMaximum;//当前月份最大显示天
    private boolean isCurrentMonth = false; // 是否是当前月份
    /**
     * 0 = Sunday … 6 = Saturday, matching weekArray. It also counts the blank cells before day 1.
     */
    private int firstWeekIndex; // 1号是星期几
    private int lastLineNum = 0;    // 最后一行包含的天数
    private int firstLineNum;   // 第一行包含的天数
    private int lineNum;    // 总共显示几行

    /**
     * In multiple-choice mode this flips on each accepted tap, so taps alternate between setting
     * the range start and the range end.
     */
    private boolean firstUpdate = true;     //判断是否是第一次更新
    private int transitionDay;   // 选中日历当前日期(从小到大或者从大到小排序)临时变量

    private String[] weekArray = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    private PointF pointF = new PointF();


    /* 自定义属性对应的变量 */
    private float mCurrentDateTextMarginTop;    // 当前日期文字顶部距离顶部距离
    /**
     * These sizes are pixel values from the layout, and the defaults in initAttrs are raw pixels.
     */
    private float mWeekTextSize;                // 星期文字大小
    private float mTextPaddingLeft;             //单月文字空白左边
    private float mCurrentDateTextSize;         // 当前日期文字大小
    private float mCalendarTextSize;            // 日期文字大小
    private float mSelectRadius;                // 选中半径
    private float mLineSpace;                   // 行间隙
    private float mCalendarMarginTop;           // 日历最上面距离顶部
    private float mCalendarMarginBottom;        // 日历最下面距离底部
    private float weekHeight;                   //头部周的高度
    private float mHolidayTextSize;             //节日文字大小


    private int mTitleBgColor;                  // 头部标题背景颜色
    private int mCurrentDateTextColor;          // 标题左边月份字体颜色
    private int mHolidayBgColor;                // 标题右边节日背景颜色
    private int mHolidayTextColor;              // 标题右边节日字体颜色
    private int mWeekendTextColor;              // 周六日-字体颜色
    private int mWeekWorkTextColor;             // 周一至周五-字体颜色
    private int mDivisionLineColor;             // 头部下阴影线颜色
    private int mCheckBackgroundColor;          // 选中日期背景颜色
    private int mSelectDayBackgroundColor;      //选中日期高亮背景颜色

    /**
     * When true, two taps choose a start..end range instead of a single day.
     */
    private boolean mMultipleChoice;            // 是否可以多个日期选择

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes first, then creates the paints and loads the current system
     * month, so the row count is known before the first measure.
     */
    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyleAttr, 0);
        initAttrs(ta);
        initCompute();
    }

    /**
     * 获取所有自定义属性
     * 获取后的状态存放在TypedArray数组中,数组的操作和回收
     *
     * @param ta
     */
    private void initAttrs(TypedArray ta) {
        // Fallback values are pixels, not dp, so they do not scale with screen density.
        weekHeight = ta.getDimension(R.styleable.CustomCalendar_titleHeight, 126);
        mTitleBgColor = ta.getColor(R.styleable.CustomCalendar_titleBackgroundColor, Color.TRANSPARENT);

        mWeekTextSize = ta.getDimension(R.styleable.CustomCalendar_weekTextSize, 48);
        mWeekendTextColor = ta.getColor(R.styleable.CustomCalendar_weekendTextColor, Color.BLACK);
        mWeekWorkTextColor = ta.getColor(R.styleable.CustomCalendar_weekWorkTextColor, Color.BLACK);
        mDivisionLineColor = ta.getColor(R.styleable.CustomCalendar_divisionLineColor, Color.GRAY);
        mTextPaddingLeft = ta.getDimension(R.styleable.CustomCalendar_textPaddingLeft, 42);

        mCurrentDateTextColor = ta.getColor(R.styleable.CustomCalendar_currentDateTextColor, Color.BLACK);
        mHolidayTextColor = ta.getColor(R.styleable.CustomCalendar_holidayDateTextColor, Color.WHITE);
        // Holiday label size is fixed and not read from attributes.
        mHolidayTextSize = 27;
        mHolidayBgColor = ta.getColor(R.styleable.CustomCalendar_holidayBackgroundColor, Color.parseColor("#FA6557"));
        mCurrentDateTextSize = ta.getDimension(R.styleable.CustomCalendar_currentDateTextSize, 68);
        mCurrentDateTextMarginTop = ta.getDimension(R.styleable.CustomCalendar_currentDateTextMarginTop, 45);

        mLineSpace = ta.getDimension(R.styleable.CustomCalendar_lineSpace, 87);
        mCalendarTextSize = ta.getDimension(R.styleable.CustomCalendar_calendarTextSize, 52);
        mCalendarMarginTop = ta.getDimension(R.styleable.CustomCalendar_calendarMarginTop, 87);
        mCalendarMarginBottom = ta.getDimension(R.styleable.CustomCalendar_calendarMarginBottom, 60);
        mSelectRadius = ta.getDimension(R.styleable.CustomCalendar_selectRadius, 48);

        mCheckBackgroundColor = ta.getColor(R.styleable.CustomCalendar_checkBackgroundColor, Color.BLUE);
        mSelectDayBackgroundColor = ta.getColor(R.styleable.CustomCalendar_selectDayBackgroundColor, Color.YELLOW);
        mMultipleChoice = ta.getBoolean(R.styleable.CustomCalendar_multipleChoice, false);

        // Recycled after the last read; the TypedArray can't be used after this.
        ta.recycle();// 回收
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. The column width below uses the spec size whatever the
        // measure mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //除以7是因为有7列,默认平分为7列
        columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 7;
        //测量自身高度(需要:每行距上一行总距离+标题高度+日历距离头部距离+底部距离)
        mTxtPaint.setTextSize(mCalendarTextSize);   // 需要设置textSize,否则有时getFontHeight为0
        // Header, title margin, title size and calendar margin sum to the first row's baseline;
        // each of the lineNum rows adds line space plus font height. With defaults and a font
        // height of 61, a 5-row month gives 326 + 148*5 + 60 = 1126 px.
        float totalHeight = weekHeight +
                mCurrentDateTextMarginTop +
                mCurrentDateTextSize +
                mCalendarMarginTop +
                (mLineSpace + getFontHeight(mTxtPaint)) * lineNum + mCalendarMarginBottom;
        //参数二 高度
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Days are drawn last because that pass also stores the row geometry used by touch
        // handling.
        super.onDraw(canvas);

        //星期
        drawWeek(canvas);
        // 分隔线
        drawDivisionLine(canvas);
        // 月份和标注
        drawMonthAndTitle(canvas);
        // 日和预约
        drawDayAndPre(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects. Returning true for every event keeps the gesture, so ACTION_UP
        // is delivered after ACTION_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                pointF.set(event.getX(), event.getY());
                touchFocusMove(pointF, true);
                break;
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    private onCalendarClickListener listener;

    public interface onCalendarClickListener {
        /**
         * day and lastDay are the range start and end (lastDay is 0 in single mode); the tips are
         * the month title plus the day and "日".
         */
        void onDayClick(int day, int lastDay, String tip, String tip2);
    }

    /**
     * 触摸移动光标(_选中哪个格子)
     *
     * @param startPointF
     */
    private void touchFocusMove(PointF startPointF, boolean isForceInvalidate) {
        //当前月份标题下面第一行day描述的开始高度
        float firstY = weekHeight +
                mCurrentDateTextMarginTop +
                mCurrentDateTextSize +
                mCalendarMarginTop;
        // Accepts taps from 30 px above the first baseline to 30 px below the last drawn baseline
        // (preHeight after drawing).
        if (startPointF.y > firstY - 30
                && startPointF.y < preHeight + 30) {
            boolean contain = false;
            //选择是第几行
            int x = -1;//行循环变量
            int y = -1;//第几行
            // Each row's hit band is ±mLineSpace/2 around its baseline, and rows are oneHeight
            // apart. Taps in the dayHeight gap between bands match no row and only redraw. With
            // the default 87 px spacing, each band is ±43.5 px.
            for (x = 1; x <= lineNum; x++) {
                if ((firstY - mLineSpace / 2) <= startPointF.y
                        && startPointF.y <= (firstY + mLineSpace / 2)) {//以每行的中线上下各一半范围及未包含
                    contain = true;
                    y = x;
                    break;
                }
                firstY += oneHeight;//第一行y 第二行y 第三行y 第四行y....
            }
            if (contain) {//点到中间了.去掉头尾区域
                //选择是第几列(周几)
                int mDateX = (int) (startPointF.x / columnWidth);//代表第几个元素(0-6)
                if (startPointF.x / columnWidth - mDateX > 0) {//1.1保持的是二的位置
                    mDateX = mDateX + 1;//1-7列代表周日到周六
                }
                if (mDateX <= 0) {
                    mDateX = 1;
                }
                if (mDateX > 7) {
                    mDateX = 7;
                }
                // Taps on Sunday or Saturday columns are ignored.
                if (mDateX == 1 || mDateX == 7) {
                    return;
                }
                // In the first row the day is column − firstWeekIndex. If day 1 is a Wednesday
                // (index 3), column 5 is day 2; columns up to 3 are blank cells and are ignored.
                if (y == 1) {//第一行
                    if (mDateX > firstWeekIndex) {
                        setSelectedDay(mDateX - firstWeekIndex, isForceInvalidate);
                    }
                } else if (y == lineNum) {//最后一行
                    // Columns past the number of days in the last row are empty cells.
                    if (mDateX > lastLineNum) {
                        Log.e(SimpleClickListener.TAG, "点到结尾空位了");
                        //点到结尾空位了
                        invalidate();
                    } else {
                        // Days before row y are firstLineNum plus 7 per full row between. With
                        // firstLineNum 4, row 3, column 2: 4 + 7 + 2 = 13.
                        setSelectedDay(firstLineNum + (y - 2) * 7 + mDateX, isForceInvalidate);
                    }
                } else {//中间日历
                    setSelectedDay(firstLineNum + (y - 2) * 7 + mDateX, isForceInvalidate);
                }
            } else {
                invalidate();
            }
        }
    }

    /**
     * Range end (multiple choice only); 0 means nothing selected, like selectDay.
     */
    private int selectLastDay;
    private int selectDay;      //选中的日期

    /**
     * 设置当前选中的日期
     *
     * @param selectDay 选中的日期
     */
    private void setSelectedDay(int selectDay, boolean isInvalidate) {
        // 放假不能选日期
        String holidayName = getHolidayName(selectDay);
        // Day 0 and days that have a holiday name can't be selected.
        if (selectDay == 0 || !TextUtils.isEmpty(holidayName)) {
            return;
        }

        //多条件选择
        if (mMultipleChoice) {
            // Worked sequence from an empty state: a tap on 10 sets start = end = 10. A tap on 5
            // sets end = 5, and the swap below makes 5..10. A third tap on 20 sets start = 20 with
            // end kept at 10, and the swap gives 10..20.
            if (this.selectDay == 0 || firstUpdate) {
                this.selectDay = selectDay;
            }

            if (selectLastDay == 0 || !firstUpdate) {
                selectLastDay = selectDay;
            }

            //切换选择第一次还是第二次
            if (firstUpdate) {
                firstUpdate = false;//第一次选中
            } else {
                firstUpdate = true;//第二次选中
            }

            // Keeps start ≤ end, which the range test in drawDayAndPre depends on.
            if (this.selectDay > selectLastDay) {
                transitionDay = this.selectDay;//临时保持
                this.selectDay = selectLastDay;
                selectLastDay = transitionDay;
            }
        } else {//单条件选择
            // Single mode changes only the start. selectLastDay stays at whatever it held.
            this.selectDay = selectDay;
        }

        // 更新视图
        invalidate();
        // The listener gets both days and their labelled strings built from the displayed month.
        if (listener != null) {
            if (this.selectDay == 0) {
                // 选中第一个不加年月
                listener.onDayClick(this.selectDay, selectLastDay, getMonthStr(mMonth) + selectLastDay + "日", null);
            } else {
                // 选中第二个返回两个年月
                listener.onDayClick(this.selectDay, selectLastDay, getMonthStr(mMonth) + this.selectDay + "日", getMonthStr(mMonth) + selectLastDay + "日");
            }
        }
    }

    /**
     * 画星期
     *
     * @param canvas
     */
    private void drawWeek(Canvas canvas) {
        // 背景
        mBgPaint.setColor(mTitleBgColor);
        // Header background across the full width, down to the divider line.
        canvas.drawRect(new RectF(0, 0, getWidth(), weekHeight), mBgPaint);

        // 画笔
        mTxtPaint.setTextSize(mWeekTextSize);
        for (int i = 0; i < weekArray.length; i++) {
            // Sunday (0) and Saturday (6) use the weekend colour.
            if (i == 0 || 6 == i) {
                mTxtPaint.setColor(mWeekendTextColor);
            } else {
                mTxtPaint.setColor(mWeekWorkTextColor);
            }
            int fontWidth = (int) getFontLength(mTxtPaint, weekArray[i]);
            // Centres the label in its column. With columnWidth 150 and a 48 px label, x = 150*i +
            // 51.
            int startX = (columnWidth * i) + ((columnWidth - fontWidth) / 2);// 居中
            // Baseline at half the header height plus half the text size, which roughly centres
            // the text vertically.
            float startY = weekHeight / 2 + mWeekTextSize / 2;
            canvas.drawText(weekArray[i], startX, startY, mTxtPaint);
        }
    }

    /**
     * 画分割线
     */
    private void drawDivisionLine(Canvas canvas) {
        mBgPaint.setColor(mDivisionLineColor);
        canvas.drawLine(0, weekHeight, getWidth(), weekHeight, mBgPaint);
    }

    /**
     * 画月份和标注
     *
     * @param canvas
     */
    private void drawMonthAndTitle(Canvas canvas) {
        // 月份
        mTxtPaint.setColor(mCurrentDateTextColor);
        mTxtPaint.setTextSize(mCurrentDateTextSize);
        float startX = mTextPaddingLeft;
        //weekHeight(线到总高度) + (当前月份和标注高度)
        float startY = weekHeight + mCurrentDateTextSize + mCurrentDateTextMarginTop;
        canvas.drawText(getMonthStr(mMonth), startX, startY, mTxtPaint);

        // 标注学校
        String schoolName = database.calendarDao().getSchoolName(UserHelper.getInstance().getCurrentSchoolId());
        if (!TextUtils.isEmpty(schoolName)) {
            // The badge is right-aligned to the parent's width, not this view's, so the parent
            // must be a ViewGroup.
            ViewGroup parent = (ViewGroup) getParent();
            int width = parent.getWidth();

            mTxtPaint.setColor(Color.WHITE);
            mTxtPaint.setTextSize(40);

            float fontWidth = getFontLength(mTxtPaint, schoolName);

            //字体高度
            float fontHeight = getFontHeight(mTxtPaint);

            float padding = 24;
            // Text x is the right edge (parent width minus left padding), less the text width and
            // a 24 px gap.
            float cx = (width - mTextPaddingLeft) - fontWidth - padding;
            //画圆角矩形
            RectF rect = new RectF(cx - padding,
                    startY - fontHeight - padding / 3,
                    (width - mTextPaddingLeft),
                    startY + 26);   // 不够优雅,写死的固定的边距,以后可以自适应优化

            // 背景
            mBgPaint.setColor(mWeekendTextColor);
            canvas.drawRoundRect(rect, padding, padding, mBgPaint);
            // 文字
            canvas.drawText(schoolName, cx, startY, mTxtPaint);
        }
    }

    /**
     * 画日和预约
     *
     * @param canvas
     */
    private void drawDayAndPre(Canvas canvas) {
        //从每行高度(mLineSpace + dayHeight)间隙=看mLineSpace类似于行间距.行数为lineNum
        mTxtPaint.setTextSize(mCalendarTextSize);   // 需要设置textSize,否则有时getFontHeight为0
        // Sets the text size first, because the font height depends on it.
        dayHeight = getFontHeight(mTxtPaint);//日期文字高度
        oneHeight = mLineSpace + dayHeight;//(每日线距上一个文字距离+文字高度):可以理解为视频的每帧顶部距离画布的顶部距离(最后一帧除外)
        // Reset on every draw to the first row's baseline; without this, repeated draws would keep
        // adding oneHeight.
        preHeight = weekHeight + mCurrentDateTextMarginTop + mCurrentDateTextSize + mCalendarMarginTop;//当前月份标题下面第一行day(就是第一帧)描述的开始高度
        // Row 0 starts at column firstWeekIndex with firstLineNum days. Middle rows hold 7 days,
        // and the last row holds lastLineNum days. For a 31-day month starting on a Wednesday, the
        // rows hold days 1–4, 5–11, 12–18, 19–25 and 26–31 (firstLineNum 4, last row start index 4
        // + 3*7 = 25).
        for (int i = 0; i < lineNum; i++) {
            if (i == 0) {
                //画日和预约(头一页)
                drawDayAndPre(canvas, preHeight, firstLineNum, 0, firstWeekIndex);
            } else if (i == lineNum - 1) {
                //画日和预约(尾一页)
                preHeight += oneHeight;//每日线距上一个文字距离:可以理解为视频的每帧顶部距离画布的顶部距离(最后一帧除外)
                drawDayAndPre(canvas, preHeight, lastLineNum, firstLineNum + (i - 1) * 7, 0);
            } else {
                //画日和预约(中间日历)
                preHeight += oneHeight;
                drawDayAndPre(canvas, preHeight, 7, firstLineNum + (i - 1) * 7, 0);
            }
        }
    }

    /**
     * 画日和预约
     *
     * @param canvas         画布
     * @param preHeight      行高(每日文字画布顶部,距离顶部高度)
     * @param dayCount       这行的天数
     * @param startDayIndex  开始Index(用于计算这行日期显示)
     * @param dayBlankWidthW 这行第一天所在的列
     */
    private void drawDayAndPre(Canvas canvas, float preHeight, int dayCount, int startDayIndex, int dayBlankWidthW) {
        mTxtPaint.setTextSize(mCalendarTextSize);
        for (int i = 0; i < dayCount; i++) {
            mTxtPaint.setTextSize(mCalendarTextSize);
            //画 日期
            String dayStr = "";
            // 1-based day of month: index in row plus the days in earlier rows.
            int day = i + 1 + startDayIndex;
            //当前月的日期显示"今天"
            if (isCurrentMonth && todayDay == day) {
                dayStr = "今天";
            } else {
                dayStr = String.valueOf(day);
            }

            // A holiday name replaces the number or "今天" and is drawn at the smaller holiday size.
            String holidayName = getHolidayName(day);
            if (!TextUtils.isEmpty(holidayName)) {
                mTxtPaint.setTextSize(mHolidayTextSize);
                dayStr = holidayName;
            }

            int fontWidth = (int) getFontLength(mTxtPaint, dayStr);
            // Column is the row offset plus the index. Text is centred in the column, so startX is
            // the text's left edge, not the cell's.
            int startX = (columnWidth * (i + dayBlankWidthW)) + ((columnWidth - fontWidth) / 2);// 居中

            if (i + dayBlankWidthW == 0 || 6 == i + dayBlankWidthW) {
                mTxtPaint.setColor(mWeekendTextColor);
            } else {
                mTxtPaint.setColor(mWeekWorkTextColor);
            }

            // 节日、补假、放假等背景文字以及背景颜色
            if (!TextUtils.isEmpty(holidayName)) {
                // 文字
                mTxtPaint.setColor(mHolidayTextColor);

                // 背景
                mBgPaint.setColor(mHolidayBgColor);
                canvas.drawCircle(fontWidth / 2 + startX, preHeight - dayHeight / 4, mSelectRadius, mBgPaint);
            } else {
                mTxtPaint.setTextSize(mCalendarTextSize);
            }

            //判断是不是选中的日期(此处判断是不是按照为,左<中>右),连同超过mSelectRadius的视为另一个日期
            if (selectDay <= day && day <= selectLastDay && selectDay != 0 && selectLastDay != 0 && (selectDay != selectLastDay)) {
                mBgPaint.setColor(mSelectDayBackgroundColor);

                Logger.d(SimpleClickListener.TAG, "holidayName=" + holidayName);
                RectF rect = new RectF();
                rect.top = (preHeight - dayHeight / 3 - mSelectRadius);
                rect.bottom = (preHeight - dayHeight / 3 + mSelectRadius);
                // The start day's band runs from the text centre rightward, and the end day's band
                // stops at the text centre, so the bar joins the endpoint circles without passing
                // them.
                if (selectDay == day) {//靠右边
                    rect.left = fontWidth / 2 + startX;
                    rect.right = columnWidth + startX;
                } else if (selectLastDay == day) {
                    rect.left = startX - fontWidth / 2;
                    rect.right = fontWidth / 2 + startX;
                } else {
                    rect.left = startX;
                    rect.right = columnWidth + startX;
                }

                // Painted before the endpoint circle and the text, so those are drawn over the
                // bar.
                canvas.drawRect(rect, mBgPaint);
            }

            //判断是不是选中的日期(此处判断是不是按照为,左、右)
            if (selectDay == day || selectLastDay == day) {
                // 背景
                mBgPaint.setColor(mCheckBackgroundColor);
                // Endpoint circle for start or end, drawn after any holiday circle so it covers
                // it.
                canvas.drawCircle(fontWidth / 2 + startX, preHeight - dayHeight / 3, mSelectRadius, mBgPaint);
            }

            // 画 日期
            canvas.drawText(dayStr, startX, preHeight, mTxtPaint);
        }
    }


    /**
     * 获取该日期的节日名称
     *
     * @return
     */
    private String getHolidayName(int day) {
        String time;
        // Pads the day to two digits to form a "yyyy-MM-dd" key: day 5 → currentMonth2 + "-05",
        // day 12 → "-12".
        if (day < 10) {
            time = currentMonth2 + "-0" + day;
        } else {
            time = currentMonth2 + "-" + day;
        }

        // The key is a concatenation and is never empty. The lookup runs once per cell per draw
        // and on each tap.
        if (database != null && !TextUtils.isEmpty(time)) {
            return database.holidayFestivalsDao().queryHolidayName(time);
        }
        return null;
    }

    /**
     * 初始化计算
     */
    private void initCompute() {
        // 画笔
        mTxtPaint = new Paint();
        mBgPaint = new Paint();

        // 消除锯齿
        mTxtPaint.setAntiAlias(true);
        mBgPaint.setAntiAlias(true);

        // 获取当前系统日期作为标准日期
        setMonth(getMonthStr(new Date()));
    }


    /**
     * 设置月份(月份格式为: "yyyy年MM月")
     *
     * @param month
     */
    private void setMonth(String month) {
        mMonth = str2Date(month);// 当前月
        // Reads today's day and weekday before the calendar is moved to the displayed month.
        calendar.setTime(new Date());
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);         // 今天是几号
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 今天星期几(周日=0 周一=1...周六=6)

        //判断当前传入的月份和当前月份是否是同一个月
        long currentTime = str2Date(getMonthStr(new Date())).getTime();
        long monthTime = mMonth.getTime();
        if (currentTime == monthTime) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        Log.d(SimpleClickListener.TAG, "设置月份：" + mMonth + "   今天" + todayDay + "星期：" + todayWeekIndex + "号, 是否为当前月：" + isCurrentMonth);

        // Calendar is set to day 1 of the month, so DAY_OF_WEEK below is the weekday of the 1st.
        calendar.setTime(mMonth);//把日期设置给Calendar
        monthDayMaximum = calendar.getActualMaximum(Calendar.DATE);// 这个月一共多少天
        firstWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 获取1号星期几(周日=0 周一=1...周六=6)

        lineNum = 1;
        // Cells left in the first row after the blank lead-in.
        firstLineNum = 7 - firstWeekIndex;// 第一行天数
        // Full weeks after the first row, by integer division. Example: 31 days starting Wednesday
        // gives (31 − 4) / 7 = 3, so lineNum = 5 and lastLineNum = 27 % 7 = 6.
        int everyMonthFebruary = (monthDayMaximum - firstLineNum) / 7;// 中间月份运算得到的应该显示几行
        if (everyMonthFebruary == 0) {
            lineNum += everyMonthFebruary;
            lastLineNum = 0;
        } else {
            lineNum += (everyMonthFebruary + 1);
            lastLineNum = (monthDayMaximum - firstLineNum) % 7;
        }
    }

    /**
     * 日期转Date对象
     *
     * @return
     */
    private Date str2Date(String date) {
        Date d = null;
        SimpleDateFormat sdf;
        // Returns null when the text doesn't match "yyyy年MM月".
        sdf = new SimpleDateFormat("yyyy年MM月");
        try {
            d = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Date对象转字符串
     *
     * @return
     */
    private String getMonthStr(Date date) {
        // Uses the default locale and time zone, like str2Date, so the two round-trip.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月");
        return sdFormatter.format(date);
    }

    // ================================

    /**
     * 获取文字长度
     *
     * @param s
     * @return
     */
    private float getFontLength(Paint paint, String s) {
        return paint.measureText(s);
    }

    /**
     * 获取文字高度 (方法1)
     *
     * @param paint
     * @return
     */
    @SuppressWarnings("unused")
    private float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative in FontMetrics, so this is leading plus the above-baseline height.
        return fm.leading - fm.ascent;
    }

    /**
     * 获取文字高度  (方法2)
     *
     * @param paint
     * @return
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Full glyph height from ascent (negative) to descent, without leading. It is used for row
        // spacing and hit-testing.
        return fm.descent - fm.ascent;
    }

    /**
     * 设置日历月份和日期(月份格式为: "yyyy年MM月")
     */
    public void setCalendarMoth(String moth) {
        // Keeps the display string, which resetCalendarMoth reloads, and its "yyyy-MM" form used
        // in holiday keys.
        this.currentMonth = moth;
        this.currentMonth2 = DateTimeUtil.changeMonthFormat(currentMonth, "yyyy年MM月", "yyyy-MM");

        setMonth(moth);
        // The height follows the month's row count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    /**
     * 重置月份
     */
    public void resetCalendarMoth() {
        // Clears both ends of the selection, then rebuilds the month from currentMonth. This needs
        // an earlier setCalendarMoth call, because currentMonth starts unset.
        selectDay = selectLastDay = 0;
        setMonth(currentMonth);
        invalidate();
    }

    /**
     * 注册点击事件
     */
    public void setCalendarOnClickListener(onCalendarClickListener listener) {
        // Only one listener is kept; each call replaces the previous one.
        this.listener = listener;
    }

}
