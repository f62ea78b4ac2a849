/*
 * A RecyclerView adapter for lists with several item layouts. For each position the listener
 * supplies a layout resource id, which also serves as the view type, and onCreateViewHolder
 * inflates that id directly. All binding is handed to the listener along with the whole list and
 * the position. Stable ids are turned on and taken from each element's hashCode.
 */
package com.briviria.view.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 功能描述：处理多种类的Item的
 */
public class MultipleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * 整个列表数据类表
     */
    protected List<T> data;

    /**
     * getItemViewLayout must return a real layout id for every position, because the value is
     * inflated as given.
     */
    public interface OnBindViewListener<T> {

        /**
         * 根据列表绑定数据
         *
         * @param holder   视图持有者
         * @param data     列表数据
         * @param position 位置
         */
        void onBindView(ViewHolder holder, List<T> data, int position);

        /**
         * 获取Item的布局样式
         *
         * @param position 位置
         * @return 布局资源ID
         */
        int getItemViewLayout(int position);
    }

    /**
     * 视图绑定监听，这个监听的使用时候最好除了业务上的逻辑的绑定，还要进行点击事件的绑定约定
     * 这样还是比较好分辨的
     */
    private OnBindViewListener<T> bindViewListener;


    public MultipleAdapter(@NonNull List<T> data) {
        this(data, null);
    }

    public MultipleAdapter(@NonNull List<T> data, OnBindViewListener<T> bindViewListener) {
        this.data = data;
        this.bindViewListener = bindViewListener;
//        解决刷新list的时候，错乱的情况
        setHasStableIds(true);
    }

    /**
     * 设置视图绑定监听动作
     *
     * @param bindViewListener 视图绑定监听
     */
    public void setBindViewListener(@NonNull OnBindViewListener<T> bindViewListener) {
        this.bindViewListener = bindViewListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 即为布局资源ID
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Without a listener the view type is -1, which is not a layout id, so a listener must be
        // in place before rows are created.
        View itemView = inflater.inflate(viewType, parent, false);
        return new ViewHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        /**
         * 将绑定视图的事件给外面处理，至于针对不同的类型怎么去绑定数据，这个结构做不到进行处理了
         * 返回当前的位置其实也是不错的。
         */
        if (bindViewListener != null) {
            // With no listener the holder is left unbound and shows whatever its layout or a
            // previous bind left in it.
            bindViewListener.onBindView(holder, data, position);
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

    /**
     * 暴露出View的类型
     * 为什么这里使用布局作为他的类型呢，两点的原因、
     * 1、他本身就是数字，不用给他想数字了
     * 2、能够确保他这个view从屏幕滚动不显示的时候再回来之后能够在所有的创建模式里面找到自己
     * 所以使用layout资源ID作为类型，没有绑定监听时返回-1
     *
     * @param position 位置
     * @return 布局资源ID
     */
    @Override
    public int getItemViewType(int position) {
        return bindViewListener == null ? -1 : bindViewListener.getItemViewLayout
                (position);
    }

    /**
     * 获取行id为了避免错乱，我们是使用hash进行处理的
     *
     * @param position 位置
     * @return 行id
     */
    @Override
    public long getItemId(int position) {
        // The id is the element's hashCode widened to long, so equal elements, or elements with
        // colliding hashes, share an id, and a null element throws a NullPointerException.
        return data == null || data.isEmpty() ? 0L : data.get(position).hashCode();
    }
}
