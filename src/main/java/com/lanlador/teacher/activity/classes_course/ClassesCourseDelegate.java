/*
 * Renders the class course screen: a title with a back action, the chosen date, and a vertical
 * RecyclerView of courses through a SimpleAdapter built over the activity's list. initWidget must
 * have set recyclerView before initRecyclerView attaches the adapter, and initRecyclerView must
 * run before notifyDataSetChanged.
 */
package com.lanlador.teacher.activity.classes_course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.CourseSchedulingDao;

import java.util.List;

public class ClassesCourseDelegate extends StatusDelegate {
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.class_course_activity;
    }

    @Override
    public void initWidget() {
        recyclerView = get(R.id.class_course_list_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void initTitle(View.OnClickListener backClick) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("班级课程");
        titleView.addLeftIcon(R.drawable.common_back_icon, backClick);
    }

    void initRecyclerView(List<CourseSchedulingDao.CourseDao> list) {
        adapter = new SimpleAdapter<>(list, R.layout.class_course_recycler_item, (holder, data, position) -> {
            CourseSchedulingDao.CourseDao item = data.get(position);
            // The row heading is the begin time with its last two digits replaced by 00, so 08:45
            // is shown as 08:00 while the schedule entry keeps the full time.
            String time = item.beginTime.replaceAll("[0-9]{2}$", "00");
            holder.setText(R.id.class_course_item_time_tv, time);

            //添加课程表
            View sched = View.inflate(getActivity(), R.layout.class_course_recycler_item_sched, null);
            TextView schedTime = sched.findViewById(R.id.class_course_item_sched_time_tv);
            schedTime.setText(item.beginTime);
            TextView schedDesc = sched.findViewById(R.id.class_course_item_sched_desc_tv);
            // Only the text before the first semicolon is shown, so a value a;b displays a.
            schedDesc.setText(item.timelineTypeCodeStr.split(";")[0]);
            LinearLayout ll = holder.getView(R.id.class_course_item_scheduling_ll);
            // Rows are recycled, so without clearing each rebind would add another schedule view
            // to the same row.
            ll.removeAllViews();
            ll.addView(sched);
        });
        recyclerView.setAdapter(adapter);
    }

    void setDate(String date) {
        holder.setText(R.id.class_course_date_tv, date);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
