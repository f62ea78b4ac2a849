/*
 * Fills the photo grid of one moment and sizes every cell from the total photo count. A single
 * photo gets a wide 164×77 dp cell. Two or more photos get 77 dp squares, with margins chosen by
 * position. Each cell loads its URL with rounded corners, and a tap reports the cell's position to
 * the preview listener given by DynamicAdapter.
 */
package com.lanlador.teacher.dynamic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.teacher.R;

import java.util.List;

public class DynamicPhotoAdapter extends BaseQuickAdapter<DynamicCondition.Image, BaseViewHolder> {
    private OnImagePreviewListener listener;
    /**
     * The same list passed to super; it is kept so that convert can read the total count. It must
     * not be null, which DynamicAdapter ensures by creating this adapter only for a non-null list.
     */
    List<DynamicCondition.Image> data;

    public DynamicPhotoAdapter(int layoutResId, @Nullable List<DynamicCondition.Image> data, OnImagePreviewListener listener) {
        super(layoutResId, data);
        this.data = data;
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.Image item) {
        // The position is captured at bind time and reused by the click handler below.
        final int position = helper.getLayoutPosition();
        Logger.d("DynamicPhotoAdapter", "position=" + position + "  url=" + item.url);
        ImageView imageView = helper.getView(R.id.dynamic_condition_item_iv);
        LinearLayout.LayoutParams LayoutParams = null;

        if (data.size() == 1) {
            LayoutParams = new LinearLayout.LayoutParams(UiUtil.dp2px(164), UiUtil.dp2px(77));
        } else if (data.size() == 2) {
            LayoutParams = new LinearLayout.LayoutParams(UiUtil.dp2px(77), UiUtil.dp2px(77));
            if (position == 0) {
                LayoutParams.setMargins(0, 0, 0, 0);
            } else if (position == 1) {
                LayoutParams.setMargins(UiUtil.dp2px(6), 0, 0, 0);
            }
        } else if (data.size() >= 3) {
            LayoutParams = new LinearLayout.LayoutParams(UiUtil.dp2px(77), UiUtil.dp2px(77));
            if (position == 0) {
                LayoutParams.setMargins(0, 0, 0, 0);
            } else if (position == 1) {
                LayoutParams.setMargins(0, 0, UiUtil.dp2px(12), 0);
            } else if (position > 2) {
                LayoutParams.setMargins(0, UiUtil.dp2px(12), 0, 0);
            }
        }
        if (LayoutParams != null) {
            imageView.setLayoutParams(LayoutParams);

        }

        // CENTER shows the image at its own size in the middle of the cell, without scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ImageLoader.loadWithRoundCorner(imageView.getContext(), item.url, UiUtil.dp2px(4),
                imageView, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        imageView.setOnClickListener(v -> {
            listener.onImagePreview(position);
        });

    }

    public interface OnImagePreviewListener {
        void onImagePreview(int position);
    }
}
