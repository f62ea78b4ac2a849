/*
 * A RecyclerView adapter for a single item layout. Every holder is inflated from the same layout
 * resource. Binding is handed to the listener with the whole list and the position, and an
 * optional item click listener is attached to each row as it is bound. Stable ids come from each
 * element's hashCode, which needs care when the same element can appear more than once.
 */
package com.briviria.view.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 功能描述：最简单的适配器
 */
public class SimpleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * 整个列表数据类表
     */
    private List<T> data;
    /**
     * 条目布局
     */
    private @LayoutRes
    int layoutRes;

    /**
     * 视图绑定监听，这个监听的使用时候最好除了业务上的逻辑的绑定，还要进行点击事件的绑定约定
     * 这样还是比较好分辨的
     */
    private OnBindViewListener<T> bindViewListener;


    public interface OnBindViewListener<T> {
        /**
         * 根据列表绑定数据
         *
         * @param holder   视图持有者
         * @param data     列表数据
         * @param position 位置
         */
        void onBindView(ViewHolder holder, List<T> data, int position);
    }

    public SimpleAdapter(@NonNull List<T> data, @LayoutRes int layoutRes,
                         @NonNull OnBindViewListener<T> bindViewListener) {
        this.data = data;
        this.layoutRes = layoutRes;
        this.bindViewListener = bindViewListener;
//        解决刷新list的时候，错乱的情况
        setHasStableIds(true);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored because every row uses layoutRes.
        View itemView = inflater.inflate(layoutRes, parent, false);
        return new ViewHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        /**
         * 将绑定视图的事件给外面处理，至于针对不同的类型怎么去绑定数据，这个结构做不到进行处理了
         * 返回当前的位置其实也是不错的。
         */
        if (bindViewListener != null) {
            // The listener gets the whole list plus the position and does the indexing itself.
            bindViewListener.onBindView(holder, data, position);
        }

        /**
         * 处理条目的点击事件
         */
        if (itemClickListener != null) {
            // The listener is attached on every bind, replacing the one on a reused holder. The
            // position and element are read when the click happens.
            holder.itemView.setOnClickListener(view -> {
                // NO_POSITION comes back when the row is being removed or the adapter has pending
                // changes; such clicks are dropped instead of indexing the list with -1.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder, data.get(current), current);
                }
            });
        }
    }

    /**
     * 返回一个列表数据的大概是有多少数据
     */
    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default implementation returns 0 for every position, so all rows share one view type
        // and one recycling pool.
        return super.getItemViewType(position);
    }


    /**
     * 获取行id为了避免错乱，我们是使用hash进行处理的
     *
     * @param position 位置
     * @return 行id
     */
    @Override
    public long getItemId(int position) {
        // The id is the element's hashCode widened to long; duplicate or hash-colliding elements
        // get the same id, and a null element throws a NullPointerException.
        return data == null || data.isEmpty() ? 0L : data.get(position).hashCode();
    }


    public interface OnItemClickListener<T> {
        void onItemClick(ViewHolder viewHolder, T data, int index);
    }


    /**
     * 子部件点击事件
     */
    private OnItemClickListener itemClickListener;

    /**
     * The click handler is attached in onBindViewHolder, so a listener set here only reaches rows
     * bound afterwards; rows already shown keep their old handler until they are rebound or the
     * data is notified.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
