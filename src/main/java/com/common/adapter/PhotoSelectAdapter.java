/*
 * Shows picked photos in a RecyclerView where the last entry acts as an add button. That entry
 * shows a fixed icon, while every earlier entry loads its LocalMedia's compressed path with 4dp
 * rounded corners. Taps on any item go to the one ISelectPhotoItemOnclickListener without a
 * position, so the caller decides what a tap means. The list is kept by reference, so later
 * changes to it by the caller show up at the next bind.
 */
package com.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.UiUtil;
import com.bumptech.glide.Glide;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.ViewHolder> {
  private LayoutInflater mInflater;
  /**
   * The caller's list; its last element is treated as the add slot, so its media data is never
   * shown.
   */
  private List<LocalMedia> selectList;
  private Context mContext;
  private ISelectPhotoItemOnclickListener listener;

  public PhotoSelectAdapter(Context context, List<LocalMedia> list, ISelectPhotoItemOnclickListener listener) {
    this.mContext = context;
    this.selectList = list;
    mInflater = LayoutInflater.from(mContext);
    this.listener = listener;
  }

  @Override
  @NonNull
  public PhotoSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.photo_select_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PhotoSelectAdapter.ViewHolder holder, int position) {
    LocalMedia media = selectList.get(position);
    // The final position always shows the add icon. With a one-element list, only the icon
    // appears.
    if (position == selectList.size() - 1) {
      Glide.with(mContext).load(R.mipmap.photo_select_ic).into(holder.ivPhoto);
    } else {
      ImageLoader.loadWithRoundCorner(mContext, media.getCompressPath(),
              UiUtil.dp2px(4), holder.ivPhoto, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
    }
    // The click listener is set again on every bind, replacing the one left on a recycled holder.
    // With a null listener, taps do nothing.
    holder.ivPhoto.setOnClickListener(view -> {
      if (listener != null) {
        listener.photoSelectOnclickListener();
      }
    });
  }


  @Override
  public int getItemCount() {
    return selectList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView ivPhoto;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ivPhoto = itemView.findViewById(R.id.iv_photo);
    }
  }

  /**
   * Callback with no arguments, fired for photo taps and add-slot taps alike.
   */
  public interface ISelectPhotoItemOnclickListener {
    void photoSelectOnclickListener();
  }
}
