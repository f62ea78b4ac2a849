/*
 * Owns the view side of the hazard report tab. It inflates the layout, shows the picked images in
 * a horizontal list, writes the chosen person and type labels, and reads trimmed text from the
 * title, location and description fields. initWidget creates the RecyclerView's layout manager.
 * The adapter exists only after initRecyclerView, so the notify methods can be used only after
 * that call.
 */
package com.lanlador.protection.activity.accident.report;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.protection.R;

import java.util.List;

public class DangerReportTabDelegate extends BaseDelegate {

    private RecyclerView recyclerView;

    /**
     * Null until initRecyclerView runs. notifyItemInserted and notifyItemChanged dereference it.
     */
    private RecyclerView.Adapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.danger_report_tab_activity;
    }

    @Override
    public void initWidget() {

        recyclerView = (RecyclerView) get(R.id.danger_report_tab_images_rv);
        // The horizontal, non-reversed layout lays the images out as a single row from left to
        // right.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    }

    void initRecyclerView(List<String> images, RadioGroup.OnCheckedChangeListener listener) {
        BaseDelegate delegate = this;
        adapter = new SimpleAdapter<>(images, R.layout.security_scan_result_recycler_item,
                (holder, list, position) -> {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // A tap passes the item's position through the RadioGroup listener with a null
                    // group, so callers must use only the position argument.
                    viewHolder.itemView.setOnClickListener(v -> listener.onCheckedChanged(null, position));
                    // The same default icon is given for both fallback arguments, so a missing or
                    // failed image shows that icon.
                    ImageLoader.loadHead(delegate.getActivity(), list.get(position),
                            (ImageView) holder.getView(R.id.security_scan_result_item_image_iv),
                            R.mipmap.default_head_icon,
                            R.mipmap.default_head_icon);
                });

        recyclerView.setAdapter(adapter);
    }

    void setReportPerson(String name) {
        holder.setText(R.id.danger_report_tab_target_tv, name);
    }

    void setType(String typeName) {
        holder.setText(R.id.danger_report_tab_type_tv, typeName);
    }

    void notifyItemInserted(int index) {
        adapter.notifyItemInserted(index);
    }

    void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    String getAccidentLocation() {
        // The text is trimmed, so input made only of spaces reads as empty and fails the caller's
        // isEmpty checks.
        return ((TextView) holder.getView(R.id.danger_report_tab_location_tv)).getText().toString().trim();
    }

    String getAccidentTitle() {
        return ((TextView) holder.getView(R.id.danger_report_tab_title_tv)).getText().toString().trim();
    }

    String getDescription() {
        return ((TextView) holder.getView(R.id.danger_report_tab_desc_tv)).getText().toString().trim();
    }
}
