/*
 * Renders a vertical list of PsychologicalItemTowBean entries, each showing a rounded image, a
 * title, a name and a count text. Taps are not acted on here; each tap is reported as a row index
 * to an optional listener. The outer adapter uses that index to look up a video URL in the same
 * list, so the index reported here must match the list given to this adapter.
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

import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.user.R;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalItemTowBean;

import java.util.List;

public class PsychologincalItemTowAdapter extends RecyclerView.Adapter<PsychologincalItemTowAdapter.ViewHolder> {
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener listener;
    Context mCxt;
    List<PsychologicalItemTowBean> mListDate;

    public PsychologincalItemTowAdapter(Context mContext, List<PsychologicalItemTowBean> listDate) {
        mCxt = mContext;
        mListDate = listDate;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mCxt).inflate(R.layout.psycholog_item_tow_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each field is read by indexing the list again, so the list must hold at least position +
        // 1 elements when this row binds.
        ImageLoader.loadWithRoundCorner(mCxt,
                mListDate.get(position).getmStrImgUrl(), 20,
                holder.mPsychItemTowImg, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        holder.mTextTowTitle.setText(mListDate.get(position).getmStrTitle());
        holder.mTextTowName.setText(mListDate.get(position).getmStrName());
        holder.mTextTowAmount.setText(mListDate.get(position).getmStrConnt());
        // The view is hidden on row 0 and shown on the others. Both branches are set because
        // recycled holders keep their earlier visibility.
        if (position == 0)
            holder.mPsychItemTowView.setVisibility(View.GONE);
        else
            holder.mPsychItemTowView.setVisibility(View.VISIBLE);
        // A tap does nothing unless setOnItemClickListener was called. The index reported is the
        // position captured when this row was bound.
        holder.itemView.setOnClickListener(v -> {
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
     * Only one listener is kept; a later call replaces the earlier one, and null turns the
     * callback off.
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

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPsychItemTowImg;
        TextView mTextTowTitle, mTextTowName, mTextTowAmount;
        View mPsychItemTowView;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPsychItemTowImg = itemView.findViewById(R.id.psych_item_tow_img);
            mTextTowTitle = itemView.findViewById(R.id.text_tow_title);
            mTextTowName = itemView.findViewById(R.id.text_tow_name);
            mPsychItemTowView = itemView.findViewById(R.id.psych_item_tow_view);
            mTextTowAmount = itemView.findViewById(R.id.text_tow_amount);
        }
    }
}
