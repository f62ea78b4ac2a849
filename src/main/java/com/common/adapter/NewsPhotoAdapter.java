/*
 * Binds image URLs to list items and sizes each image by how many images the list holds. One image
 * gets a full-width 166dp slot, two get 79dp with 6dp margins on their inner sides, and three get
 * 48dp with 6dp inner margins. convert uses the layout position to pick the margins, then passes
 * loading to ImageLoader with one placeholder used for both loading and error.
 */
package com.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ImageLoader;

import java.util.List;

public class NewsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  Context context;
  /**
   * Same list that is handed to the base adapter; its size, not the bound item, decides the height
   * and margins.
   */
  List<String> data;

  public NewsPhotoAdapter(Context context, int layoutResId, @Nullable List<String> data) {
    super(layoutResId, data);
    this.context = context;
    this.data = data;
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, String s) {
    int position = baseViewHolder.getLayoutPosition();
    Logger.d(TAG, "position=" + position);
    ImageView view = baseViewHolder.getView(R.id.news_content_item_iv);
    LinearLayout.LayoutParams params = null;
    if (data.size() == 1) {
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dp2px(166));

    } else if (data.size() == 2) {
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dp2px(79));
      // With two images, position 0 gets a right margin and position 1 a left margin, so each pair
      // has margins only between the images.
      if (position == 0) {
        params.setMargins(0, 0, UiUtil.dp2px(6), 0);
      } else {
        params.setMargins(UiUtil.dp2px(6), 0, 0, 0);
      }
    } else if (data.size() == 3) {
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dp2px(48));
      if (position == 0) {
        params.setMargins(0, 0, UiUtil.dp2px(6), 0);
      } else if (position == 1) {
        // The middle of three images gets 6dp on both sides; the outer two get it only on the side
        // facing the middle.
        params.setMargins(UiUtil.dp2px(6), 0, UiUtil.dp2px(6), 0);
      } else {
        params.setMargins(UiUtil.dp2px(6), 0, 0, 0);
      }
    }
    // With zero or four or more images, params stays null and the view keeps the size from its
    // item layout.
    if (params != null) {
      view.setLayoutParams(params);
    }
    view.setScaleType(ImageView.ScaleType.CENTER);
    ImageLoader.load(context, s, view, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
  }
}
