/*
 * Builds the release screen's view for its activity: title bar, text field, a four-column photo
 * grid and a row of circle tags. The activity calls setTitle and setPhotoAdapter once in onCreate,
 * and notifyPhotoChanged after each change to its photo list. It calls setLabels whenever circles
 * arrive, and getContent when release is tapped. The tags write their choice straight into the
 * label objects they were given.
 */
package com.lanlador.teacher.dynamic.release;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.common.adapter.PhotoSelectAdapter;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.TextColorUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.dynamic.DynamicReleaseLabel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Every widget lookup goes through get on the inflated layout, so each method must run after
 * initWidget has built it.
 */
public class DynamicReleaseDelegate extends StatusDelegate {

    private EditText mContentEdt;
    private PhotoSelectAdapter photoAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_release_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mContentEdt = get(R.id.dynamic_release_content_edt);
    }

    /**
     * The title bar gets a back icon and a release text, each wired to the activity's own
     * listener.
     */
    void setTitle(View.OnClickListener back, View.OnClickListener release) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(R.string.dynamic_release_title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, back);
        titleView.addRightText(getActivity().getString(R.string.dynamic_release), release);
    }

    String getContent() {
        String content = mContentEdt.getText().toString();
        // Trims the text, so "  hi " becomes "hi", and whitespace alone becomes "", which release
        // treats as empty.
        return TextUtils.isEmpty(content) ? "" : content.trim();
    }

    void setPhotoAdapter(List<LocalMedia> list, PhotoSelectAdapter.ISelectPhotoItemOnclickListener listener) {
        RecyclerView photoRv = get(R.id.dynamic_release_photo_rv);
        photoRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // notifyPhotoChanged uses this adapter, so setPhotoAdapter must have run before it is
        // called.
        photoAdapter = new PhotoSelectAdapter(getActivity(), list, listener);
        photoRv.setAdapter(photoAdapter);
    }

    void notifyPhotoChanged() {
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * One tag per circle; a tap selects or unselects it, and its colour follows.
     */
    void setLabels(List<DynamicReleaseLabel.DataDao> labels) {
        FlexboxLayout layout = get(R.id.dynamic_release_label_fl);
        // Clearing first means a second call replaces the tags instead of adding duplicates.
        layout.removeAllViews();
        for (DynamicReleaseLabel.DataDao label : labels) {
            TextView tv = TextColorUtil.creatTextView(getActivity(), label.sysCircleName);
            tv.setSelected(label.isSelect);
            tv.setOnClickListener(v -> {
                // Flips the shared label object itself, which is how the activity's submit learns
                // which circles were chosen; the tag's selected state and background follow the
                // new value.
                label.isSelect = !label.isSelect;
                v.setSelected(label.isSelect);
                v.setBackgroundResource(label.isSelect ? R.drawable.dynamic_label_selected_bg : R.drawable.shape_sqare_public_tab);
            });
            layout.addView(tv);
        }
    }
}
