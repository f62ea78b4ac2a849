/*
 * Draws a one-month calendar: a weekday header starting on Sunday, a divider, the month title and
 * a grid of day numbers. Tapping a weekday cell selects a day, or in multiple-choice mode a start
 * and end day, which is highlighted and reported to a listener. setMonth turns a month into layout
 * numbers: the first weekday, the row count, and the cells in the first and last rows. onMeasure
 * turns the row count into the view height, and onDraw lays out the rows. Drawing stores
 * columnWidth, oneHeight and preHeight, which touchFocusMove reuses for hit-testing, so taps are
 * only mapped correctly after a draw.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.exam.shuo.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomCalendar extends View {

    // 文字画笔
    private Paint mTxtPaint;
    // 图形画笔
    private Paint mBgPaint;
    // 是否多选
    private boolean mMultipleChoice;


    // 标题高度
    private float weekHeight;
    // 标题背景色
    private int mTitleBgColor;
    // 标题字体大小
    private float mWeekTextSize;
    // 标题周末字体颜色
    private int mWeekendTextColor;
    // 标题周一到周五字体颜色
    private int mWeekWorkTextColor;
    // 分割线颜色
    private int mDivisionLineColor;
    // 日期到左边间距
    private float mTextPaddingLeft;
    // 默认字体颜色
    private int mCurrentDateTextColor;
    // 默认字体大小
    private float mCurrentDateTextSize;
    // 默认字体到Y轴边距
    private float mCurrentDateTextMarginTop;
    // 行距
    private float mLineSpace;
    // 日期字体大小
    private float mCalendarTextSize;
    // 日历上间距
    private float mCalendarMarginTop;
    // 日历下间距
    private float mCalendarMarginBottom;
    // 日期选择背景半径
    private float mSelectRadius;
    //今天选择背景色
    private int mCheckBackgroundColor;
    // 日期选择背景色
    private int mSelectDayBackgroundColor;


    // 当前月份
    private Date mMonth;
    // 星期数组
    private String[] weekArray;
    // 当前日期
    private Calendar calendar = Calendar.getInstance();

    // 某月的第一天和最后一天
    private int firstWeekIndex; // 第一天星期几
    /**
     * 0 means Sunday, because Calendar.DAY_OF_WEEK is reduced by one.
     */
    private int todayWeekIndex; // 今天星期几
    private int todayDay;       // 今天几号
    /**
     * Days in the shown month, taken from getActualMaximum, so February follows leap years.
     */
    private int monthDayMaximum; // 当月有多少天

    // 显示日期分布行数
    private int lineNum;
    // 每一行日期格子显示的日期数
    private int firstLineNum;
    /**
     * Day cells in the bottom row; set to 0 when no whole week follows the first row.
     */
    private int lastLineNum = 0;
    // 选中日期
    private int selectDay;
    /**
     * End of the selected range. Only multiple-choice mode assigns it, so in single mode it stays
     * at its last value (0 at start) and only selectDay gets a circle.
     */
    private int selectLastDay;
    // 当前列宽
    private int columnWidth;
    // 当前日期格子高度
    private float dayHeight;
    // 当前行高: 行距+字体高度
    private float oneHeight;
    // 当前日期开始计算日期格子 preHeight += oneHeight
    private float preHeight;

    // 点击日期回调接口
    private onCalendarClickListener listener;
    // 是否为当前月份
    private boolean isCurrentMonth = false;
    // 首次操作
    private boolean firstUpdate = true;

    /**
     * Last month string given to setCalendarMoth, in the yyyy年MM月 format; resetCalendarMoth
     * rebuilds the month from it.
     */
    private String currentMonth;

    /**
     * A single instance is reused for each tap so no object is created per touch.
     */
    private PointF pointF = new PointF();

    /**
     * Temporary holder used while swapping selectDay and selectLastDay.
     */
    private int transitionDay;//转换变量交换两个选中日期前后关系

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs recycles this TypedArray, so it must not be read after that call.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyleAttr, 0);
        initAttrs(typedArray);
        // Creates the paints and loads the current month. It must run before the first measure,
        // because onMeasure uses mTxtPaint and lineNum.
        initCompute();
    }

    private void initAttrs(TypedArray typedArray) {
        // getDimension returns pixels, and the fallback numbers are used as raw pixels when an
        // attribute is missing.
        weekHeight = typedArray.getDimension(R.styleable.CustomCalendar_titleHeight, 126);

        mTitleBgColor = typedArray.getColor(R.styleable.CustomCalendar_titleBackgroundColor, 0);

        mWeekTextSize = typedArray.getDimension(R.styleable.CustomCalendar_weekTextSize, 48);

        mWeekendTextColor = typedArray.getColor(R.styleable.CustomCalendar_weekendTextColor, Color.BLACK);

        mWeekWorkTextColor = typedArray.getColor(R.styleable.CustomCalendar_weekWorkTextColor, Color.BLACK);

        mDivisionLineColor = typedArray.getColor(R.styleable.CustomCalendar_divisionLineColor, Color.GRAY);

        mTextPaddingLeft = typedArray.getDimension(R.styleable.CustomCalendar_textPaddingLeft, 42);

        mCurrentDateTextColor = typedArray.getColor(R.styleable.CustomCalendar_currentDateTextColor, Color.BLACK);

        mCurrentDateTextSize = typedArray.getDimension(R.styleable.CustomCalendar_currentDateTextSize, 68);

        mCurrentDateTextMarginTop = typedArray.getDimension(R.styleable.CustomCalendar_currentDateTextMarginTop, 45);

        mLineSpace = typedArray.getDimension(R.styleable.CustomCalendar_lineSpace, 87);

        mCalendarTextSize = typedArray.getDimension(R.styleable.CustomCalendar_calendarTextSize, 52);

        mCalendarMarginTop = typedArray.getDimension(R.styleable.CustomCalendar_calendarMarginTop, 87);

        mCalendarMarginBottom = typedArray.getDimension(R.styleable.CustomCalendar_calendarMarginBottom, 60);

        mSelectRadius = typedArray.getDimension(R.styleable.CustomCalendar_selectRadius, 48);

        mCheckBackgroundColor = typedArray.getColor(R.styleable.CustomCalendar_checkBackgroundColor, Color.BLUE);

        mSelectDayBackgroundColor = typedArray.getColor(R.styleable.CustomCalendar_selectDayBackgroundColor, Color.YELLOW);

        mMultipleChoice = typedArray.getBoolean(R.styleable.CustomCalendar_multipleChoice, false);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division, so 1080 px wide gives 154 per column and the 2 px remainder at the
        // right is never used.
        columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 7;
        mTxtPaint.setTextSize(mCalendarTextSize);
        float itemHeight = getFontHeight(mTxtPaint);
        // The height stacks the header, title margin, title text, top margin, one line space plus
        // text height per row, and the bottom margin. With the default sizes that is 386 + lineNum
        // × (87 + text height).
        float aimHeight = weekHeight + mCurrentDateTextMarginTop + mCurrentDateTextSize + mCalendarMarginTop
                + (mLineSpace + itemHeight) * lineNum + mCalendarMarginBottom;
        // Width follows the measure spec, but height is always the computed value and ignores
        // heightMeasureSpec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) aimHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 日历上节点（分割线）
        drawWeek(canvas);
        drawDivisionLine(canvas);
        drawMonthAndTitle(canvas);
        drawDayAndPre(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is acted on. Returning true for every event, including ACTION_DOWN, is
        // what makes the view receive the later ACTION_UP.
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


        // Only the superclass state is restored; the month and selection come from the fields as
        // they stand.
        super.onRestoreInstanceState(state);
    }


    // 选择日期
    private void touchFocusMove(PointF pointF, boolean doDateSet) {
        // 是否点击到日期行
        boolean flag = false;
        // y轴偏移(区域)量
        final float yOffset = 30;
        // 第一行日期的Y轴坐标
        float lineY = weekHeight + mCurrentDateTextMarginTop + mCurrentDateTextSize + mCalendarMarginTop;
        // 计算日期格子操作的高度
        if (pointF.y > lineY - yOffset && pointF.y < preHeight + yOffset) {
            // 点击的行
            int line = 1;
            // Rows are scanned from the top, and each row accepts y within half a line space of
            // its baseline lineY. When no row matches, flag stays false and line ends at lineNum +
            // 1. The outer check bounds y between the first baseline minus 30 and preHeight plus
            // 30, where preHeight is the last row's baseline after a draw.
            for (; line <= lineNum; line++) {
                // 验证点击到的行是否在区域内
                if (lineY - mLineSpace / 2 <= pointF.y && pointF.y <= lineY + mLineSpace / 2) {
                    flag = true;
                    break;
                }
                // 逐步增加每行日期格子行距
                lineY += oneHeight;
            }

            if (flag) {
                // 点击到的列
                int column = (int) pointF.x / columnWidth;
                // The column is 1-based and rounds up. For example, x = 400 with columnWidth 154
                // gives 2 from integer division, a fractional part above zero, and so column 3. x
                // = 308 stays at 2.
                if (pointF.x / columnWidth - column > 0) {
                    column++;
                }
                if (column <= 0) {
                    column = 1;
                }
                if (column > 7) {
                    column = 7;
                }

                // Columns 1 and 7 are Sunday and Saturday, and taps there change nothing.
                if (column == 1 || column == 7) {
                    // 点到周末
                    return;
                }

                if (line == 1) {
                    // 第一行
                    if (column > firstWeekIndex) {
                        // In the first row, column c is day c − firstWeekIndex. If the month
                        // starts on Wednesday (index 3), column 4 is day 1.
                        setSelectedDay((column - firstWeekIndex), doDateSet);
                    } else {
                        // 点到非月份日期格子
                        return;
                    }
                } else if (line == lineNum) {
                    // A tap past the last day of the bottom row passes the current selectDay back
                    // through setSelectedDay, which redraws and notifies the listener unless
                    // selectDay is 0.
                    if (column > lastLineNum) {
                        Log.e(SimpleClickListener.TAG, "点到结尾空位了");
                        setSelectedDay(selectDay, true);
                        return;
                    } else {
                        int day = firstLineNum + (7 * (line - 2)) + column;
                        setSelectedDay(day, doDateSet);
                    }
                } else {
                    int day = firstLineNum + (7 * (line - 2)) + column;
                    setSelectedDay(day, doDateSet);
                }
            } else {
                // 点击到非日历位置，选择任意一天更新UI
                setSelectedDay(selectDay, true);
            }
        }
    }

    // 选择日历显示高亮
    private void setSelectedDay(int day, boolean doDateSet) {
        // Day 0 means nothing is selected, so no redraw or callback happens.
        if (day == 0) {
            return;
        }

        // In multiple-choice mode, taps alternate through firstUpdate: the first sets the start
        // and the next sets the end. Tapping 20 then 12 first gives 20–20, then the end becomes 12
        // and the swap makes it 12–20. A third tap on 5 then sets only the start, giving 5–20.
        if (mMultipleChoice) {
            // 验证是否第一次操作
            if (selectDay == 0 || firstUpdate) {
                selectDay = day;
            }
            if (selectLastDay == 0 || !firstUpdate) {
                selectLastDay = day;
            }
            firstUpdate = !firstUpdate;

            // Keeps selectDay ≤ selectLastDay, which the range bar test in drawDayAndPre relies
            // on.
            if (selectDay > selectLastDay) {
                transitionDay = selectDay;
                selectDay = selectLastDay;
                selectLastDay = transitionDay;
            }
        } else {
            selectDay = day;
        }

        invalidate();

        if (listener != null) {
            // 回调日历接口
            if (selectDay == 0) {
                listener.onDayClick(selectDay, selectLastDay, getMonthStr(mMonth) + selectLastDay + "日", null);
            } else {
                // Each date string is the month title text followed by the day number and 日.
                listener.onDayClick(selectDay, selectLastDay, getMonthStr(mMonth) + selectDay + "日", getMonthStr(mMonth) + selectLastDay + "日");
            }
        }
    }

    // 绘制日历上的节点: 周(日一二三四五六)
    private void drawWeek(Canvas canvas) {
        mBgPaint.setColor(mTitleBgColor);
        // The header band fills the full width, from the top down to weekHeight.
        canvas.drawRect(new RectF(0, 0, this.getWidth(), weekHeight), mBgPaint);

        mTxtPaint.setTextSize(mWeekTextSize);


        // 绘制日历上的日期(周)
        for (int i = 0; i < weekArray.length; i++) {

            // Indexes 0 and 6 are Sunday and Saturday, matching the order of weekArray.
            if (i == 0 || 6 == i) {
                // 周末显示颜色
                mTxtPaint.setColor(mWeekendTextColor);
            } else {
                // 周一至周五显示颜色
                mTxtPaint.setColor(mWeekWorkTextColor);
            }
            // 每一个星期文字长度
            int textLength = (int) getFontLength(mTxtPaint, weekArray[i]);
            // 居中日期X轴坐标: columnWidth((View宽度/7)*列) + (columnWidth(View宽度/7) - textLength(日期字体长度))/2
            int xOffset = columnWidth * i + (columnWidth - textLength) / 2;
            // 居中日期Y轴坐标: weekHeight(日历上节点高度)/2 + mWeekTextSize(日历上节点文字大小)/2
            float yOffset = weekHeight / 2 + mWeekTextSize / 2;
            canvas.drawText(weekArray[i], xOffset, yOffset, mTxtPaint);
        }
    }

    // 绘制分割线
    private void drawDivisionLine(Canvas canvas) {
        mBgPaint.setColor(mDivisionLineColor);
        // Drawn at y = weekHeight, along the bottom edge of the header band.
        canvas.drawLine(0, weekHeight, this.getWidth(), weekHeight, mBgPaint);
    }

    // 绘制月份和标题
    private void drawMonthAndTitle(Canvas canvas) {
        mTxtPaint.setColor(mCurrentDateTextColor);
        mTxtPaint.setTextSize(mCurrentDateTextSize);
        // 默认文字X轴坐标: mTextPaddingLeft(默认文字到左边的间距)
        float xOffset = mTextPaddingLeft;
        // 默认文字Y轴坐标 weekHeight(日历上节点高度) + mCurrentDateTextSize(默认字体大小) + mCurrentDateTextMarginTop(默认文字Y轴间距)
        float yOffset = weekHeight + mCurrentDateTextSize + mCurrentDateTextMarginTop;
        canvas.drawText(getMonthStr(mMonth), xOffset, yOffset, mTxtPaint);
    }

    // 计算日期坐标和绘制行数
    private void drawDayAndPre(Canvas canvas) {
        mTxtPaint.setTextSize(mCalendarTextSize);
        // dayHeight and oneHeight are kept in fields so touchFocusMove can step through the rows.
        dayHeight = getFontHeight(mTxtPaint);          // 日期文字总高度
        oneHeight = mLineSpace + dayHeight;
        // 绘制日历日期的第一行 : preHeight(每行日期距离上一行的高度)
        preHeight = weekHeight + mCurrentDateTextMarginTop + mCurrentDateTextSize + mCalendarMarginTop;
        // 循环绘制每一行的日期
        for (int i = 0; i < lineNum; i++) {

            // Only the first row is offset by firstWeekIndex; later rows start in the Sunday
            // column.
            if (i == 0) {
                // 第一行 : 第一行默认小于7天, 列偏移量为第一天的星期
                drawDayAndPre(canvas, preHeight, firstLineNum, 0, firstWeekIndex);
            } else if (i == lineNum - 1) {
                // 最后一行 : 日期比较少
                // 逐步每行距离上行加上日历日期之间的高度: 行距和Y轴间隔距离（每行的高度）
                preHeight += oneHeight;
                // firstLineNum(第一行日期个数) + 7*(每行循环的日期-1)
                // 偏移量为 : firstLineNum + (i - 1) * 7
                drawDayAndPre(canvas, preHeight, lastLineNum, firstLineNum + (i - 1) * 7, 0);
            } else {
                // 中间行 : 日期都是一排 --> 7天
                preHeight += oneHeight;
                // dayOffset counts the days before the row. With firstLineNum 4, row index 2 gets
                // 4 + 7 = 11, so it begins at day 12.
                drawDayAndPre(canvas, preHeight, 7, firstLineNum + (i - 1) * 7, 0);
            }
        }
    }

    // 绘制日期上面(preview:预览选中的位置）的文字 --> preview
    // y轴偏移量、行数（日期个数）、日期偏移量、第一周的列偏移量（星期偏移量）
    private void drawDayAndPre(Canvas canvas, float offset, int lineNum, int dayOffset, int weekOffset) {

        mTxtPaint.setTextSize(mCalendarTextSize);

        // 绘制日历每天的数字
        for (int i = 0; i < lineNum; i++) {

            // 1+ 每行的日期偏移量 + 从第一行日期开始计算
            int day = 1 + dayOffset + i;
            // The day number is 1 + dayOffset + i; in the current month, today's cell shows 今天
            // instead.
            String txt;
            // 当前月份的今天显示为“今天”
            if (isCurrentMonth && todayDay == day) {
                txt = "今天";
            } else {
                txt = "" + day;
            }

            // 获取日期文字长度和居中文字显示的X轴偏移量（列宽 - 日期文字长度）/ 2
            int textLength = (int) getFontLength(mTxtPaint, txt);
            // weekOffset is non-zero only for the first row, and shifts its days to the right
            // column.
            int xOffset = columnWidth * (i + weekOffset) + (columnWidth - textLength) / 2;

            // Colors by the absolute column, so Sunday and Saturday cells use the weekend color in
            // every row.
            if (i + weekOffset == 0 || 6 == i + weekOffset) {
                // 周末显示颜色
                mTxtPaint.setColor(mWeekendTextColor);
            } else {
                // 周一至周五显示颜色
                mTxtPaint.setColor(mWeekWorkTextColor);
            }

            // 绘制背景选中的位置
            if (selectDay <= day && day <= selectLastDay && selectDay != 0 && selectLastDay != 0 && selectDay != selectLastDay) {
                // The bar is drawn for each day from start to end inclusive, but only when both
                // ends are set and differ. It is centered on the same y as the circles, offset −
                // dayHeight/3, with half-height mSelectRadius.
                mBgPaint.setColor(mSelectDayBackgroundColor);
                // 创建预览框背景工具类
                RectF selectGroundRect = new RectF();
                // offset - dayHeight/3(选中的日期格子高度/3) - mSelectRadius(默认选中日期文字大小)
                selectGroundRect.top = offset - dayHeight / 3 - mSelectRadius;
                // 底部（末端）偏移量 offset - dayHeight/3(选中的日期格子高度/3) + mSelectRadius(默认选中日期文字大小) --> 预览背景框
                selectGroundRect.bottom = offset - dayHeight / 3 + mSelectRadius;
                // The start cell's bar runs from the text center to the column's right edge, so
                // the circle covers its left end. The end cell's bar stops at the text center, and
                // middle cells span one full column width.
                if (selectDay == day) {
                    // 此处为第一个日期
                    selectGroundRect.left = textLength / 2 + xOffset;
                    selectGroundRect.right = columnWidth + xOffset;
                } else if (selectLastDay == day) {
                    // 此处为最后一个日期
                    selectGroundRect.left = xOffset - textLength / 2;
                    selectGroundRect.right = textLength / 2 + xOffset;
                } else {
                    // 普通日期
                    selectGroundRect.left = xOffset;
                    selectGroundRect.right = columnWidth + xOffset;
                }

                // 绘制预览框 --> 长条背景色
                canvas.drawRect(selectGroundRect, mBgPaint);
            }

            // Drawn after the bar so the circle sits over the bar's ends, with the text drawn last
            // on top.
            if (selectDay == day || selectLastDay == day) {
                mBgPaint.setColor(mCheckBackgroundColor);
                // The circle is centered on the text's horizontal middle and a third of the text
                // height above the baseline.
                canvas.drawCircle(textLength / 2 + xOffset, offset - dayHeight / 3, mSelectRadius, mBgPaint);
            }


            // 绘制日期
            canvas.drawText(txt, xOffset, offset, mTxtPaint);
        }
    }


    // 初始化计算
    private void initCompute() {
        mTxtPaint = new Paint();
        mBgPaint = new Paint();
        mTxtPaint.setAntiAlias(true);    // 抗锯齿
        mBgPaint.setAntiAlias(true);    // 抗锯齿
        // Sunday comes first, matching firstWeekIndex, where 0 means Sunday.
        weekArray = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        // Formatting and re-parsing the current date gives the first day of this month at
        // midnight.
        setMonth(getMonthStr(new Date()));
    }

    // 设置月份
    private void setMonth(String monthStr) {
        // The parsed yyyy年MM月 string is always the first day of the month, so firstWeekIndex below
        // is that day's weekday.
        mMonth = str2Date(monthStr);
        // The calendar is pointed at now so that todayDay and todayWeekIndex describe today, not
        // the shown month.
        calendar.setTime(new Date());
        // 获取今天日期
        todayDay = calendar.get(Calendar.DATE);
        // 获取今天星期几
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 验证是否为当前月份
        if (str2Date(getMonthStr(new Date())).getTime() == mMonth.getTime()) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
        Log.d(SimpleClickListener.TAG, "设置月份：" + mMonth + "   今天" + todayDay + "星期：" + todayWeekIndex + "号, 是否为当前月：" + isCurrentMonth);

        // 获取指定月份的日期
        calendar.setTime(mMonth);
        // 获取当前月份能设置的当前日期最大天数（日期的范围）
        monthDayMaximum = calendar.getActualMaximum(Calendar.DATE);
        // 获取第一天是星期一还是星期日，0为星期日
        firstWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 初始化行数: 第一行
        lineNum = 1;
        // 第一行的日期个数
        firstLineNum = 7 - firstWeekIndex;
        // 第一行之后剩余天数的整周数
        int fullLines = (monthDayMaximum - firstLineNum) / 7;
        // A 31-day month starting Wednesday gives firstLineNum 4, fullLines (31−4)/7 = 3, lineNum
        // 5 and lastLineNum 27 % 7 = 6. The rows hold 4, 7, 7, 7 and 6 days.
        if (fullLines == 0) {
            lineNum = lineNum + fullLines;
            lastLineNum = 0;
        } else {
            // 当前行 + 整周行 + 最后一行
            lineNum = lineNum + fullLines + 1;
            // 最后一行的日期个数
            lastLineNum = (monthDayMaximum - firstLineNum) % 7;
        }
    }

    // 将字符转换为日期对象
    private Date str2Date(String monthStr) {
        // Returns null if the text does not match the yyyy年MM月 pattern.
        try {
            return new SimpleDateFormat("yyyy年MM月").parse(monthStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 根据当前日期转换为字符形式的日期
    private String getMonthStr(Date date) {
        // Uses the same pattern as str2Date, so a format followed by a parse reaches the month
        // start.
        return new SimpleDateFormat("yyyy年MM月").format(date);
    }

    // 获取要显示的字体长度
    private float getFontLength(Paint paint, String str) {
        return paint.measureText(str);
    }

    // 字体行间距加上基线以上的高度
    private float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }

    // 计算字体高度: descent - ascent
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent − ascent is the full glyph height used as the row text
        // height.
        return fm.descent - fm.ascent;
    }

    /**
     * Expects a yyyy年MM月 string. The current selection is kept when the month changes.
     */
    public void setCalendarMoth(String monthStr) {
        currentMonth = monthStr;
        setMonth(monthStr);
        // The height follows the month's row count, so the view is measured again.
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Clears both ends of the selection and rebuilds from currentMonth, so setCalendarMoth must
     * have been called first.
     */
    public void resetCalendarMoth() {
        this.selectDay = 0;
        this.selectLastDay = 0;
        setMonth(currentMonth);
        this.invalidate();
    }

    public void setCalendarOnClickListener(onCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * day and lastDay are the start and end of the selection, and month and lastMonth are the same
     * days as formatted strings.
     */
    public interface onCalendarClickListener {
        void onDayClick(int day, int lastDay, String month, String lastMonth);
    }
}
