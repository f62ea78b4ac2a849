/*
 * Renders a vertical list of PsychologicalFuorTowBean entries, each showing a title, a rounded
 * image and a count text. A tap opens the entry's video through an ARouter route and then tells
 * the optional click listener which row was tapped. The adapter keeps the list reference it was
 * given and reads it by index. The list must therefore not change size without a matching notify
 * call.
 */
package com.lanlador.user.activity.psychologicalCounselling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.user.R;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalFuorTowBean;

import java.util.List;

public class PsychologincalItemFuorAdapter extends RecyclerView.Adapter<PsychologincalItemFuorAdapter.ViewHolder> {
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener listener;
    Context mCxt;
    List<PsychologicalFuorTowBean> mListDate;
    private static final String TAG = "PsychologincalItemFuorAdapter";

    public PsychologincalItemFuorAdapter(Context mContext, List<PsychologicalFuorTowBean> listDate) {
        mCxt = mContext;
        mListDate = listDate;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mCxt).inflate(R.layout.psycholog_item_fuor_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The view found as psych_item_tow_view is hidden on row 0 and shown on all others. Both
        // branches are needed because a recycled holder keeps whatever visibility it last had.
        if (position == 0)
            holder.mPsychItemTowView.setVisibility(View.GONE);
        else
            holder.mPsychItemTowView.setVisibility(View.VISIBLE);
        // The bean is read once per bind and captured by the click lambda below, so a tap uses
        // this bind's data.
        PsychologicalFuorTowBean mBean = mListDate.get(position);
        holder.mTextPsychoFuorTitle.setText(mBean.getmStrTitle());
        ImageLoader.loadWithRoundCorner(mCxt, mBean.getmStrImgUrl(), 20,
                holder.mMimgPsychoFuor, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        holder.mTextinputCounter.setText(mBean.getmStrConnt());
        holder.itemView.setOnClickListener(v -> {
            Logger.d(TAG, "imgUrl=" + mBean.getmStrImgUrl() + "  url=" + mBean.getmStrVideoUrl());
            // The video URL travels under the VIDEO_PATH key to the /IM/PreviewVideoActivity
            // route, and the receiving screen must read that same key. Navigation happens before
            // the listener is told about the tap.
            ARouter.getInstance().build("/IM/PreviewVideoActivity")
                    .withString("VIDEO_PATH", mBean.getmStrVideoUrl())
                    .navigation();
            // With no listener set, a tap still opens the video; the listener is only an extra
            // notification.
            if (listener != null) {
                listener.onClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * Only one listener is kept, so a later call replaces an earlier one, and passing null turns
     * the callback off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
    }


    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextPsychoFuorTitle, mTextinputCounter;
        ImageView mMimgPsychoFuor;
        View mPsychItemTowView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPsychItemTowView = itemView.findViewById(R.id.psych_item_tow_view);
            mTextPsychoFuorTitle = itemView.findViewById(R.id.text_psycho_fuor_title);
            mMimgPsychoFuor = itemView.findViewById(R.id.img_psycho_fuor);
            mTextinputCounter = itemView.findViewById(R.id.textinput_counter);
        }
    }
}
