/*
 * Screen logic for a list of month calendars in which the user picks a date range within one
 * month. setCalendarAdapter must run after initWidget, because it uses the RecyclerView found
 * there; each string in the list becomes one CustomCalendar's month. A click on a calendar clears
 * the calendar picked before, remembers the new one and stores its first and last day, which also
 * enables the save button. The dates and the separately set start and end times are read back
 * through the getters.
 */
package com.common.calendar;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.common.widget.CustomCalendar;
import com.exam.shuo.commonlib.R;

import java.util.List;

public class RadioCalendarDelegate extends StatusDelegate {
  public static final String TAG = "CalendarDelegate";

  private String mFirstDayStr;
  private String mLastDayStr;
  private String mFirstTimeSrt;
  private String mLastTimeStr;
  private RecyclerView mRv;
  private CalendarAdapter adapter;
  /**
   * The calendar holding the current selection, shared by all bound items; null until the first
   * pick.
   */
  private CustomCalendar customCalendar;

  @Override
  public int getRootLayoutId() {
    return R.layout.radio_calendar_fragment;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    mRv = get(R.id.radio_calendar_rv);
  }

  void setTitle(String title, View.OnClickListener onClickListener) {
    TitleView titleView = getTitleView();
    titleView.setTitleText(title);
    titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, onClickListener);
  }

  void initSelectDate(String firstDayStr, String lastDayStr) {
    get(R.id.radio_calendar_save).setEnabled(true);
    this.mFirstDayStr = firstDayStr;
    this.mLastDayStr = lastDayStr;
  }

  void initSelectStartTime(String firstTimeStr) {
    this.mFirstTimeSrt = firstTimeStr;
  }

  void initSelectEndTime(String lastTimeStr) {
    this.mLastTimeStr = lastTimeStr;
  }

  String getSelectStartDate() {
    // Null and empty both come back as null. For example, initSelectDate("", "") leaves save
    // enabled while getSelectStartDate returns null.
    if (TextUtils.isEmpty(mFirstDayStr)) return null;
    return mFirstDayStr;
  }

  String getSelectEndDate() {
    if (TextUtils.isEmpty(mLastDayStr)) return null;
    return mLastDayStr;
  }

  /**
   * Times are returned exactly as stored, with no empty check.
   */
  String getSelectStartTime() {
    return mFirstTimeSrt;
  }

  String getSelectEndTime() {
    return mLastTimeStr;
  }

  void setCalendarAdapter(List<String> list) {
    mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new CalendarAdapter(R.layout.radio_calendar_item, list);
    mRv.setAdapter(adapter);
  }

  private class CalendarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CalendarAdapter(int layoutResId, @Nullable List<String> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
      CustomCalendar mcl = helper.getView(R.id.calendar_item);
      mcl.setCalendarMoth(item);
      // Only one month can hold a selection: clear the previously selected calendar
      mcl.setCalendarOnClickListener((first, second, firstDay, lastDay) -> {
        // Skipping the reset when the same calendar is clicked again keeps its new selection from
        // being cleared.
        if (customCalendar != null && customCalendar != mcl) {
          customCalendar.resetCalendarMoth();
        }
        customCalendar = mcl;
        RadioCalendarDelegate.this.initSelectDate(firstDay, lastDay);
      });
    }
  }
}
