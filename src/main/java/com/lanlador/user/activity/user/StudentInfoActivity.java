/*
 * Student info screen: the area and school text fields each open their own popup holding a list,
 * and tapping an item writes it into the matching field and closes that popup. Both popups use the
 * same item layout, and both adapters are backed by the same areas list, so both lists show the
 * same six entries. MyItemClickListener's pos decides which field and popup a tap belongs to. The
 * next button opens RegisterActivity.
 */
package com.lanlador.user.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.widget.CustomPopupWindow;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.register.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentInfoActivity extends BaseTitleActivity {

    private ListView mListView, mListView2;
    private ArrayAdapter adapter, adapter2;
    private CustomPopupWindow popView, popView2;
    private TextView tvArea, tvSchool;
    /**
     * Backing list for both adapters, so a change to it affects both lists.
     */
    private List<String> areas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.user_activity_student_info;
    }

    @Override
    protected void initView() {
        tvArea = findViewById(R.id.tv_select_are);
        tvSchool = findViewById(R.id.tv_select_school);
        popView = new CustomPopupWindow(this);
        popView.setPopView(this, R.layout.user_item_pop);
        popView2 = new CustomPopupWindow(this);
        popView2.setPopView(this, R.layout.user_item_pop);
        // Each popup inflates its own copy of the layout, so the same id finds a different
        // ListView in each.
        mListView = popView.getView().findViewById(R.id.mListView);
        mListView2 = popView2.getView().findViewById(R.id.mListView);
        areas.add("天河区");
        areas.add("越秀区");
        areas.add("白云区");
        areas.add("荔湾区");
        areas.add("萝岗区");
        areas.add("南沙区");
        //绑定适配器
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, areas);
        adapter2 = new ArrayAdapter(this, android.R.layout.simple_list_item_1, areas);
        mListView.setAdapter(adapter);
        mListView2.setAdapter(adapter2);

        //给Popwindow的listview中的item绑定点击事件
        mListView.setOnItemClickListener(new MyItemClickListener(0));
        mListView2.setOnItemClickListener(new MyItemClickListener(1));

        //点击选择框时弹出对应的Popwindow
        tvArea.setOnClickListener((View v) -> {
            popView.showAsDropDown(v);
        });

        tvSchool.setOnClickListener((View v) -> {
            popView2.showAsDropDown(v);
        });
        findViewById(R.id.btn_next).setOnClickListener((view) -> {
            startActivity(new Intent(StudentInfoActivity.this, RegisterActivity.class));
        });

    }

    /**
     * ListView的Item的点击事件
     * 这里的pos参数是为了区分popwindow打开的两个listview来分别处理
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * 0 routes taps to the area field and first popup; any other value goes to the school
         * field and second popup.
         */
        private int pos;

        public MyItemClickListener(int p) {
            pos = p;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (pos == 0) {
                // Concatenating with "" turns the adapter item into a String, here the chosen area
                // name.
                String s = "" + parent.getItemAtPosition(position);
                tvArea.setText(s);
                popView.dismiss();

            } else {
                String s = "" + parent.getItemAtPosition(position);
                tvSchool.setText(s);
                popView2.dismiss();
            }
        }
    }
}
