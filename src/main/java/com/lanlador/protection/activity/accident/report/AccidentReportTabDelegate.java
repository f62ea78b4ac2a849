/*
 * View layer for one report form. It shows a horizontal strip of images over a list of paths owned
 * by the caller, writes the chosen option labels into text views, and reads the trimmed text of
 * the title, location and description inputs. The fragment changes the shared path list first and
 * then calls notifyItemInserted or notifyItemChanged, so the strip redraws from the updated list.
 * Image taps are reported back through a RadioGroup listener, with a null group and the item
 * position as the id.
 */
package com.lanlador.protection.activity.accident.report;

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

public class AccidentReportTabDelegate extends BaseDelegate {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.accident_report_tab_activity;
    }

    @Override
    public void initWidget() {
        recyclerView = get(R.id.accident_report_tab_images_rv);
        // A horizontal, non-reversed layout shows the images left to right in the same order as
        // the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Each bound item sets a click handler that reports its own position, which the fragment then
     * uses as the slot to replace. The image at that path is loaded into the item's image view,
     * and the same default icon is passed for both fallback arguments.
     */
    void initRecyclerView(List<String> data, RadioGroup.OnCheckedChangeListener imageClickListener) {
        adapter = new SimpleAdapter<String>(data, R.layout.security_scan_result_recycler_item,
                (ViewHolder holder, List<String> datas, int position) -> {
                    holder.itemView.setOnClickListener(v -> imageClickListener.onCheckedChanged(null, position));
                    ImageLoader.loadHead(getActivity(), datas.get(position),
                            holder.getView(R.id.security_scan_result_item_image_iv),
                            R.mipmap.default_head_icon, R.mipmap.default_head_icon);
                });
        recyclerView.setAdapter(adapter);
    }

    void setReportPerson(String text) {
        // The report-person, type, level, range and time setters only show labels; the values that
        // get submitted are the indexes and the date kept by the fragment.
        holder.setText(R.id.accident_report_tab_target_tv, text);
    }

    void setType(String text) {
        holder.setText(R.id.accident_report_tab_type_tv, text);
    }

    void setLevel(String text) {
        holder.setText(R.id.accident_report_tab_level_tv, text);
    }

    void setRange(String text) {
        holder.setText(R.id.accident_report_tab_range_tv, text);
    }

    void setTime(String text) {
        holder.setText(R.id.accident_report_tab_time_tv, text);
    }

    /**
     * Called right after a path is appended, with position equal to the new last index.
     */
    void notifyItemInserted(int position) {
        adapter.notifyItemInserted(position);
    }

    /**
     * Called after a path is replaced in place at this position.
     */
    void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    String getAccidentLocation() {
        // The text is trimmed, so an input holding only spaces reads as empty and fails the
        // fragment's TextUtils.isEmpty checks.
        return ((TextView) holder.getView(R.id.accident_report_tab_location_tv)).getText().toString().trim();
    }

    String getAccidentTitle() {
        return ((TextView) holder.getView(R.id.accident_report_tab_title_tv)).getText().toString().trim();
    }

    String getDescription() {
        return ((TextView) holder.getView(R.id.accident_report_tab_desc_tv)).getText().toString().trim();
    }
}
