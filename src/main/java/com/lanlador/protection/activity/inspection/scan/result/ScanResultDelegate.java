/*
 * View layer for the inspection result form. It reads and writes widgets through the inherited
 * holder, builds the horizontal thumbnail list, and shows two drop-down pickers. Taps are reported
 * through RadioGroup.OnCheckedChangeListener with a null group and the tapped row's index as
 * checkedId, so the activity treats checkedId as a list index. One popup reference is kept;
 * tapping a row reports the index and then dismisses and clears that popup.
 */
package com.lanlador.protection.activity.inspection.scan.result;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.BasePopupWindow;
import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.protection.R;
import com.lanlador.protection.dao.InspectionPlaceDao;

import java.util.List;

public class ScanResultDelegate extends StatusDelegate {
    private RecyclerView recyclerView;
    /**
     * Kept so the activity's notify calls reach the thumbnail list; it is set only in
     * initRecyclerView.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The picker currently shown, or null once a row has been tapped.
     */
    private BasePopupWindow popupWindow;

    @Override
    public int getRootLayoutId() {
        return R.layout.security_scan_result_activity;
    }

    @Override
    public void initWidget() {
        recyclerView = (RecyclerView) get(R.id.security_result_images_rv);
        // Thumbnails scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    void initTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("巡检完成");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void initRecyclerView(List<String> images, RadioGroup.OnCheckedChangeListener listener) {
        // The adapter binds the activity's own list, so additions and replacements show up after
        // the matching notify call.
        adapter = new SimpleAdapter<String>(images, R.layout.security_scan_result_recycler_item, (holder, items, position) -> {
            ((ViewHolder) holder).itemView.setOnClickListener(view -> listener.onCheckedChanged(null, position));
            // The default head icon is used both while loading and when loading fails.
            ImageLoader.loadHead(getActivity(), items.get(position), (ImageView) holder.getView(R.id.security_scan_result_item_image_iv),
                    R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        });
        recyclerView.setAdapter(adapter);
    }

    String getCurrentStatus() {
        // Returns the status exactly as it is displayed, which the activity compares to the
        // exception status.
        return ((TextView) holder.getView(R.id.security_result_status_tv)).getText().toString();

    }

    String getRemark() {
        // Trimmed, so a remark of only spaces counts as empty when committing.
        return ((EditText) holder.getView(R.id.security_result_desc_et)).getText().toString().trim();
    }

    void setLocation(String location) {
        holder.setText(R.id.security_result_location_tv, location);
    }

    void setStatus(String status) {
        holder.setText(R.id.security_result_status_tv, status);
    }

    void showExceptionView(int visibility) {
        // Takes a View visibility constant; the activity passes VISIBLE only for the exception
        // status.
        holder.setVisibility(R.id.security_result_exception_ll, visibility);
    }

    void setReportName(String name) {
        holder.setText(R.id.security_result_report_target_tv, name);
    }

    void setReportType(String type) {
        holder.setText(R.id.security_result_report_type_tv, type);
    }

    /**
     * Builds a fresh list and popup on each call, anchored below the report-target row and as wide
     * as that row.
     */
    void showReportTargetList(List<InspectionPlaceDao.ReportPersonListDao.ReportPersonDao> list, RadioGroup.OnCheckedChangeListener listener) {
        View view = holder.getView(R.id.security_result_report_target_ll);
        RecyclerView recyclerView = (RecyclerView) View.inflate(getActivity(), R.layout.security_scan_result_popup_layout, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new SimpleAdapter<InspectionPlaceDao.ReportPersonListDao.ReportPersonDao>(list, android.R.layout.simple_list_item_1, (holder, items, position) -> {
            InspectionPlaceDao.ReportPersonListDao.ReportPersonDao dao = items.get(position);
            TextView textView = (TextView) holder.getView(android.R.id.text1);
            textView.setText(dao.userName);
            textView.setGravity(Gravity.CENTER);
            ((ViewHolder) holder).itemView.setOnClickListener(v -> {
                listener.onCheckedChanged(null, position);
                // The null check and reset leave no dismissed popup behind in popupWindow.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }));
        popupWindow = BasePopupWindow.Builder.setContentView(recyclerView)
                .setAnchorView(view)
                .create();
        popupWindow.setWidth(view.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown();
    }

    void showDangerLevelList(List<InspectionPlaceDao.DangerLevelListDao.DangerLevelDao> list, RadioGroup.OnCheckedChangeListener listener) {
        // Anchors to the same report-target row as the reporter picker, so both pickers drop down
        // from one place.
        View view = holder.getView(R.id.security_result_report_target_ll);
        RecyclerView recyclerView = (RecyclerView) View.inflate(getActivity(), R.layout.security_scan_result_popup_layout, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new SimpleAdapter<InspectionPlaceDao.DangerLevelListDao.DangerLevelDao>(list, android.R.layout.simple_list_item_1, (holder, items, position) -> {
            InspectionPlaceDao.DangerLevelListDao.DangerLevelDao dao = items.get(position);
            TextView textView = (TextView) holder.getView(android.R.id.text1);
            textView.setText(dao.codeDesc);
            textView.setGravity(Gravity.CENTER);
            ((ViewHolder) holder).itemView.setOnClickListener(v -> {
                listener.onCheckedChanged(null, position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }));
        popupWindow = BasePopupWindow.Builder.setContentView(recyclerView)
                .setAnchorView(view)
                .create();
        popupWindow.setWidth(view.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown();
    }

    /**
     * Forwards to the adapter, so initRecyclerView must have run first.
     */
    void notifyItemInserted(int index) {
        adapter.notifyItemInserted(index);
    }

    void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

}
