/*
 * Lays out a moment's photos as rounded thumbnails whose size and margins depend on how many
 * photos there are. BaseQuickAdapter calls convert once per shown item, and taps report the item's
 * position through OnImagePreviewListener.
 */
package com.lanlador.dynamic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

import java.util.List;

public class DynamicPhotoAdapter extends BaseQuickAdapter<DynamicCondition.Image, BaseViewHolder> {


    private OnImagePreviewListener listener;
    /**
     * Keeps the list passed to the constructor so that convert can read the total photo count.
     */
    List<DynamicCondition.Image> data;

    public DynamicPhotoAdapter(int layoutResId, @Nullable List<DynamicCondition.Image> data,OnImagePreviewListener listener) {
        super(layoutResId, data);
        this.data=data;
        this.listener=listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.Image item) {
        // Captured at bind time, so a tap reports the position the view had when it was last
        // bound.
        int position = helper.getLayoutPosition();
        Logger.d("DynamicPhotoAdapter","position="+position+"  url="+item.url);
        ImageView imageView = helper.getView(R.id.dynamic_condition_item_iv);
        LinearLayout.LayoutParams params = null;
        // One photo gets a single 164x77 dp tile. Two photos get 77 dp squares with a 6 dp gap
        // before the second. Three or more get 77 dp squares where position 1 has a 12 dp right
        // margin, positions 3 and above a 12 dp top margin, and positions 0 and 2 no margin.
        if(data.size()==1){
           params = new LinearLayout.LayoutParams(UiUtil.dp2px(164), UiUtil.dp2px(77));
        }else if(data.size()==2){
            params = new LinearLayout.LayoutParams(UiUtil.dp2px(77), UiUtil.dp2px(77));
            if(position==0){
                params.setMargins(0, 0, 0, 0);
            }else if(position==1){
                params.setMargins(UiUtil.dp2px(6), 0, 0, 0);
            }

        }else if(data.size()>=3){
             params = new LinearLayout.LayoutParams(UiUtil.dp2px(77), UiUtil.dp2px(77));
             if(position==0){
                 params.setMargins(0, 0, 0, 0);
             }else if(position==1){
                 params.setMargins(0, 0, UiUtil.dp2px(12), 0);
             }else if(position>2){
                 params.setMargins(0, UiUtil.dp2px(12), 0, 0);
             }
        }
        if(params!=null){
            imageView.setLayoutParams(params);
        }
        // CENTER shows the image at its own size, centred in the tile, cropped or padded rather
        // than scaled.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ImageLoader.loadWithRoundCorner(
                imageView.getContext(),
                item.url,
                UiUtil.dp2px(4),
                imageView,
                R.mipmap.default_head_icon,
                R.mipmap.default_head_icon);
        // The listener from the constructor is called directly, so it must be non-null.
        imageView.setOnClickListener(v->{
            listener.onImagePreview(position);
        });


    }
    public interface OnImagePreviewListener{
        void onImagePreview(int position);
    }
}
