/*
 * Renders one tab's student list and a per-student popup for calling a parent. initRecyclerView
 * binds an adapter to the caller's list object. The caller then edits that same list and calls
 * notifyDataSetChanged, which also toggles the empty view by item count. Tapping a row's phone
 * icon opens showPopupWin, which lists the student's parent entries; tapping an entry starts a
 * phone call.
 */
package com.lanlador.teacher.activity.student;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.briviria.utils.BasePopupWindow;
import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.CommonUtils;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.StudentInfoDao;

import java.util.List;

public class StudentManageTabDelegate extends BaseDelegate {

    private static final String TAG = "StudentManageTabDelegate";

    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView; notifyDataSetChanged dereferences it, so initRecyclerView must
     * run first.
     */
    private RecyclerView.Adapter adapter;
    private View emptyView;


    @Override
    public int getRootLayoutId() {
        return R.layout.student_manage_pager_item;
    }

    @Override
    public void initWidget() {
        recyclerView = get(R.id.student_manage_pager_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        emptyView = get(R.id.empty_view);
    }


    void initRecyclerView(List<StudentInfoDao.StudentDao> list) {
        // The list reference goes to the adapter and is also read by position inside the bind
        // callback, so callers must change this same list object rather than replace it.
        adapter = new SimpleAdapter<>(list, R.layout.student_manage_student_info_recycler_itme, (holder, item, position) -> {
            StudentInfoDao.StudentDao dao = list.get(position);
            // The head image is loaded only for a non-empty path, with the default head icon as
            // both placeholder and error image.
            if (!TextUtils.isEmpty(dao.imagePath)) {
                ImageLoader.loadHead(getActivity(), dao.imagePath, (ImageView) holder.getView(R.id.student_manage_item_head_iv)
                        , R.mipmap.default_head_icon, R.mipmap.default_head_icon);
            }
            holder.setText(R.id.student_manage_item_name_tv, dao.userName);
            // INVISIBLE rather than GONE keeps the status label's space, so rows with and without
            // an exception share the same layout.
            holder.setVisibility(R.id.student_manage_item_status_tv, TextUtils.isEmpty(dao.timelineCheckException) ? View.INVISIBLE : View.VISIBLE);
            holder.setText(R.id.student_manage_item_status_tv, dao.timelineCheckException);
            holder.setOnClickListener(R.id.student_manage_item_phone_iv, v -> showPopupWin(v, dao));
        });
        recyclerView.setAdapter(adapter);
        // A null or empty list shows the empty view; the fragment passes an empty list at first,
        // so the empty view stays visible until data arrives.
        if (list != null && list.size() > 0) {
            showEmptyView(View.GONE);
        } else {
            showEmptyView(View.VISIBLE);
        }
    }


    private void showEmptyView(int visibility) {
        emptyView.setVisibility(visibility);
    }


    @SuppressLint("InflateParams")
    private void showPopupWin(View v, StudentInfoDao.StudentDao item) {
        View view = View.inflate(getActivity(), R.layout.student_manage_popup_win_layout, null);
        // The popup layout's root view is itself the RecyclerView, hence the direct cast.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        RecyclerView.Adapter adapter = new SimpleAdapter<>(item.parentInfos, android.R.layout.simple_list_item_1, (holder, list, position) -> {
            StudentInfoDao.StudentDao.ParentInfoDao dao = list.get(position);
            ((ViewHolder) holder).itemView.setOnClickListener(v1 -> {
                // The stored number is trimmed to drop surrounding whitespace before dialing.
                CommonUtils.callPhone(getActivity(), dao.parentTelPhoneNum.trim());
                Logger.d(TAG, "parentTelPhoneNum = " + dao.parentTelPhoneNum);
            });
            // Only the text before the first semicolon is shown. For example, a code string "A;B"
            // gives the call prefix plus "A", and a string with no semicolon is used whole.
            holder.setText(android.R.id.text1, "呼叫" + dao.studentParentTypeCodeStr.split(";")[0])
                    .setTextColor(Color.WHITE);
        });
        recyclerView.setAdapter(adapter);
        // The popup drops down from the tapped phone icon, shifted 64dp to the left.
        BasePopupWindow.Builder.setContentView(view)
                .setAnchorView(v)
                .setX(-UiUtil.dp2px(64))
                .create().showAsDropDown();
    }


    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // Visibility follows the adapter's count after the refresh; for example, zero items brings
        // back the empty view.
        if (adapter.getItemCount() > 0) {
            showEmptyView(View.GONE);
        } else {
            showEmptyView(View.VISIBLE);
        }
    }
}
