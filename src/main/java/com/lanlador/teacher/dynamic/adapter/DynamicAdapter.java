/*
 * Shows the paged feed of moments and wires each row's actions to outside callbacks. Each bind
 * looks up the author in the local database, fills the text, a flex list of circle labels and a
 * three-column photo grid, then builds fresh praise and comment adapters and hands them, with the
 * row's views, to OnAdapterUpdateListener to load data for that moment. Taps are forwarded to
 * OnOperationClickListener by moment bid. The update listener is read while a row binds, so rows
 * bound before it is set get no praise or comment data until they rebind; the operation listener
 * is read only when a click happens.
 */
package com.lanlador.teacher.dynamic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseApplication;
import com.briviria.utils.BasePopupWindow;
import com.briviria.utils.TimeUtil;
import com.briviria.utils.UiUtil;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;
import com.lanlador.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends PagedListAdapter<DynamicCondition, DynamicAdapter.ViewHolder> {

    /**
     * Used to build the layout managers of the nested lists in bindTo.
     */
    private Context mContext;
    /**
     * Holds the most recently created popup; each tap on a more button replaces it, and the delete
     * handler reads it at click time.
     */
    private BasePopupWindow popupWindow;
    private final BaseDatabase mDynamicDatabase;
    private OnOperationClickListener operationListener;
    private FragmentManager supportFragmentManager;
    private OnAdapterUpdateListener listener;

    /**
     * Rows match by bid, so oldItem.bid must not be null; contents are compared with
     * DynamicCondition.equals, so a row is rebound only when equals reports a difference.
     */
    private static DiffUtil.ItemCallback<DynamicCondition> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicCondition>() {
        @Override
        public boolean areItemsTheSame(DynamicCondition oldItem, DynamicCondition newItem) {
            return oldItem.bid.equals(newItem.bid);
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(DynamicCondition oldItem, DynamicCondition newItem) {
            return oldItem.equals(newItem);
        }
    };

    public DynamicAdapter(Context context, FragmentManager supportFragmentManager) {
        super(DIFF_CALLBACK);
        this.mContext = context;
        // The database is fetched once here; if it is null, bindTo skips the author lookup.
        this.mDynamicDatabase = BaseDatabase.getInstance();
        this.supportFragmentManager = supportFragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_condition_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With placeholders enabled the paged list returns null for items not loaded yet; clear is
        // empty, so such a row keeps whatever it last showed.
        DynamicCondition dynamicCondition = getItem(position);
        if (dynamicCondition != null) {
            holder.bindTo(dynamicCondition);
        } else {
            holder.clear();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName, tvContent, tvTime;
        CheckBox cbCollect, cbComment, cbPraise;
        ImageView ivMore;
        RecyclerView rvTab, rvPraise, rvComment, rvImage;
        ImageView ivPraise;
        ImageView ivComment;


        public ViewHolder(@NonNull View view) {
            super(view);
            ivHead = view.findViewById(R.id.dynamic_condition_user_head);
            tvName = view.findViewById(R.id.dynamic_condition_user_name);
            tvContent = view.findViewById(R.id.dynamic_condition_user_content);
            tvTime = view.findViewById(R.id.dynamic_condition_time);

            cbCollect = view.findViewById(R.id.dynamic_condition_collect);
            cbComment = view.findViewById(R.id.dynamic_condition_comment);
            cbPraise = view.findViewById(R.id.dynamic_condition_forvo);
            ivMore = view.findViewById(R.id.dynamic_condition_user_more);

            rvTab = view.findViewById(R.id.dynamic_condition_tab_rv);
            // Nested scrolling is turned off on each inner list so that the outer feed handles the
            // scroll.
            rvTab.setNestedScrollingEnabled(false);
            ivPraise = view.findViewById(R.id.dynamic_praise_iv);
            rvPraise = view.findViewById(R.id.dynamic_praise_rv);
            rvPraise.setNestedScrollingEnabled(false);
            rvImage = view.findViewById(R.id.dynamic_condition_image_rv);
            rvImage.setNestedScrollingEnabled(false);
            ivComment = view.findViewById(R.id.dynamic_comment_iv);
            rvComment = view.findViewById(R.id.dynamic_comment_rv);
            rvComment.setNestedScrollingEnabled(false);
        }


        /**
         * Name and avatar are set only when the user row exists. Otherwise they keep whatever they
         * showed before. Labels and photos are cleared when absent.
         */
        public void bindTo(DynamicCondition bean) {
            if (mDynamicDatabase != null) {
                DynamicUser dynamicUser = mDynamicDatabase.userDao().getUser(bean.userId);
                if (dynamicUser != null) {
                    tvName.setText(dynamicUser.userName);
                    ImageLoader.loadWithRoundCorner(ivHead.getContext(), dynamicUser.headPicture, UiUtil.dp2px(4),
                            ivHead, R.mipmap.head_default_ic, R.mipmap.head_default_ic);
                }
            }


            tvContent.setText(bean.content);
            // createTime is formatted as year/month/day hour:minute.
            tvTime.setText(TimeUtil.formatTimestamp(bean.createTime, "yyyy/MM/dd HH:mm"));
            // The recycled holder still carries the listener from its previous moment; removing it
            // first stops setChecked from reporting a collect for that older bid. The new listener
            // is attached near the end of bindTo.
            cbCollect.setOnCheckedChangeListener(null);
            cbCollect.setChecked(bean.isCollect);

            // A null or empty sysCircle list clears rvTab.
            if (bean.sysCircle != null && bean.sysCircle.size() > 0) {
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
                rvTab.setLayoutManager(flexboxLayoutManager);

                final DynamicLabelAdapter dynamicLabelAdapter = new DynamicLabelAdapter(R.layout.dynamic_condition_labe_itme, bean.sysCircle);
                rvTab.setAdapter(dynamicLabelAdapter);

            } else {
                rvTab.setAdapter(null);
            }

            // Only null is checked, so an empty images list still gets an adapter, which then
            // shows no cells.
            if (bean.images != null) {
                // Three columns; DynamicPhotoAdapter sizes each cell from the total photo count.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(rvImage.getContext(), 3);
                rvImage.setLayoutManager(layoutManager);
                DynamicPhotoAdapter dynamicPhotoAdapter = new DynamicPhotoAdapter(R.layout.dynamic_condition_content_picture_item, bean.images, new DynamicPhotoAdapter.OnImagePreviewListener() {
                    @Override
                    public void onImagePreview(int position) {
                        // Builds the URLs of every image of this moment, in list order, each time
                        // a photo is tapped.
                        List<String> previewUrl = new ArrayList<>();
                        for (DynamicCondition.Image image : bean.images) {
                            previewUrl.add(image.url);
                        }

                    }
                });
                rvImage.setAdapter(dynamicPhotoAdapter);
            } else {
                rvImage.setAdapter(null);
            }


            // Seven praiser avatars per row. New praise and comment adapters are made on every
            // bind, so nothing from the holder's previous moment carries over; the listener below
            // is what fills them.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7);
            rvPraise.setLayoutManager(gridLayoutManager);
            final DynamicPraiseAdapter dynamicPraiseAdapter = new DynamicPraiseAdapter();
            rvPraise.setAdapter(dynamicPraiseAdapter);


            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            final DynamicCommentAdapter dynamicCommentAdapter = new DynamicCommentAdapter();
            rvComment.setAdapter(dynamicCommentAdapter);
            if (listener != null) {
                // The listener gets the adapters, the moment bid and the section views, so it can
                // load the data and show or hide each section.
                listener.onItemPraiseData(dynamicPraiseAdapter, bean.bid, ivPraise, rvPraise, cbPraise);
                listener.onItemCommentData(dynamicCommentAdapter, bean.bid, ivComment, rvComment, cbComment);
            }
            // The more menu, which holds delete, appears only on the current user's own moments.
            if (UserHelper.getInstance().getUserId().equals(bean.userId)) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
            // Comment taps are passed through to the operation listener unchanged.
            dynamicCommentAdapter.setItemClickListener(new DynamicCommentAdapter.OnItemClickListener() {
                @Override
                public void onDeleteComment(String commentBid) {
                    if (operationListener != null) {
                        operationListener.onDeleteComment(commentBid);
                    }
                }

                @Override
                public void onCommentReplyClick(String momentBid, String toUserId, String toUserName) {
                    if (operationListener != null) {
                        operationListener.onCommentReplyClick(momentBid, toUserId, toUserName);
                    }
                }
            });

            // A CheckBox toggles before its click listener runs, so isChecked here is the new
            // praise state.
            cbPraise.setOnClickListener(v -> {
                if (operationListener != null) {
                    operationListener.onPraiseClick(bean.bid, cbPraise.isChecked());
                }
            });
            cbComment.setOnClickListener(v -> {
                if (operationListener != null) {
                    operationListener.onCommentClick(bean.bid);
                }
            });
            // Only the bid is passed on, not isChecked, so the receiver must work out the new
            // collect state itself.
            cbCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (operationListener != null) {
                    operationListener.onCollectClick(bean.bid);
                }
            });
            ivMore.setOnClickListener(v -> {
                showPopupWindow(ivMore, bean.bid);

            });

        }

        public void clear() {

        }
    }


    /**
     * Inflates the delete popup with the application context and anchors it under the tapped more
     * button. Tapping delete sends the moment bid and dismisses the popup; if no operation
     * listener is set, the popup stays open.
     */
    private void showPopupWindow(ImageView ivMore, String bid) {
        View popupWindowView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.popup_dynamic_delete, null, false);
        popupWindowView.findViewById(R.id.dynamic_delete_iv).setOnClickListener(v -> {
            if (operationListener != null) {
                operationListener.onDeleteMoment(bid);
                popupWindow.dismiss();
            }
        });
        popupWindow = BasePopupWindow.Builder.setContentView(popupWindowView)
                .setAnchorView(ivMore)
                .setFocusable(true)
                .setTouchable(true)
                .create();
        popupWindow.showAsDropDown();
    }

    /**
     * Set this before rows bind, since bindTo reads it during the bind.
     */
    public void setAdapterUpdateListener(OnAdapterUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Called once for each bind of each row, with freshly made adapters.
     */
    public interface OnAdapterUpdateListener {
        void onItemPraiseData(DynamicPraiseAdapter dynamicPraiseAdapter, String bid, ImageView ivPraise, RecyclerView rvPraise, CheckBox cbPraise);

        void onItemCommentData(DynamicCommentAdapter dynamicCommentAdapter, String bid, ImageView ivComment, RecyclerView rvComment, CheckBox cbComment);
    }

    /**
     * Can be set at any time, because clicks look it up when they happen.
     */
    public void setOperationClickListener(OnOperationClickListener operationListener) {
        this.operationListener = operationListener;

    }

    /**
     * Every callback identifies the moment or comment by its bid; onPraiseClick also carries the
     * new checked state.
     */
    public interface OnOperationClickListener {
        void onDeleteComment(String commentBid);

        void onCommentReplyClick(String momentBid, String toUserId, String toUserName);

        void onDeleteMoment(String bid);

        void onPraiseClick(String bid, boolean checked);

        void onCommentClick(String bid);

        void onCollectClick(String bid);

    }


}
