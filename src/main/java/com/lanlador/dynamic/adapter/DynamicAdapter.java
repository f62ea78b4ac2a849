/*
 * Shows a paged feed of moments (DynamicCondition rows), each with its author, text, time, tags,
 * photos, praise avatars and comments. For every bound row it builds child adapters for tags,
 * photos, praises and comments. It hands the empty praise and comment adapters to the
 * OnAdapterUpdateListener, which fills them by the moment's bid. User actions (praise, comment,
 * collect, reply, delete) go to the OnOperationClickListener. Both listeners are read when a row
 * is bound or clicked, and the author's own moments get a more button that opens a delete popup.
 */
package com.lanlador.dynamic.adapter;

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
import com.example.shuoim.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicUser;

import java.util.ArrayList;

public class DynamicAdapter extends PagedListAdapter<DynamicCondition, DynamicAdapter.ViewHolder> {
    private Context mContext;
    private final BaseDatabase mDynamicDatabase;
    /**
     * Two rows count as the same moment when their bid matches. Whether a row must be rebound is
     * left to DynamicCondition.equals.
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
    /**
     * Holds the most recently built delete popup. The delete button's handler dismisses whatever
     * this field references at click time.
     */
    private BasePopupWindow popupWindow;
    private FragmentManager supportFragmentManager;
    private OnAdapterUpdateListener listener;
    private OnOperationClickListener operationListener;

    /**
     * The database handle comes from the shared BaseDatabase instance. mContext is used for the
     * tag, praise and comment layout managers.
     */
    public DynamicAdapter(Context mContext, FragmentManager supportFragmentManager) {
        super(DIFF_CALLBACK);
        this.mContext = mContext;
        this.mDynamicDatabase = BaseDatabase.getInstance();
        this.supportFragmentManager = supportFragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dynamic_condition_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem returns null for paging placeholders that are not loaded yet, and those rows go
        // to clear instead of bindTo.
        DynamicCondition item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
        } else {
            holder.clear();
        }
    }

    /**
     * Inner, non-static class, so every holder reads the adapter's database handle, context and
     * current listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        CheckBox cbCollect;
        CheckBox cbComment;
        CheckBox cbPraise;
        ImageView ivMore;
        RecyclerView rvTab;
        RecyclerView rvPraise;
        RecyclerView rvComment;
        RecyclerView rvImage;
        ImageView ivComment;
        ImageView ivPraise;

        /**
         * Nested scrolling is turned off on the four inner lists so that scrolling is handled by
         * the outer feed as a whole.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.dynamic_condition_user_head);
            tvName = itemView.findViewById(R.id.dynamic_condition_user_name);
            tvContent = itemView.findViewById(R.id.dynamic_condition_user_content);
            tvTime = itemView.findViewById(R.id.dynamic_condition_time);
            cbCollect = itemView.findViewById(R.id.dynamic_condition_collect);
            cbComment = itemView.findViewById(R.id.dynamic_condition_comment);
            cbPraise = itemView.findViewById(R.id.dynamic_condition_forvo);
            ivMore = itemView.findViewById(R.id.dynamic_condition_user_more);
            rvTab = itemView.findViewById(R.id.dynamic_condition_tab_rv);
            rvTab.setNestedScrollingEnabled(false);
            ivPraise = itemView.findViewById(R.id.dynamic_praise_iv);
            rvPraise = itemView.findViewById(R.id.dynamic_praise_rv);
            rvPraise.setNestedScrollingEnabled(false);
            rvImage = itemView.findViewById(R.id.dynamic_condition_image_rv);
            rvImage.setNestedScrollingEnabled(false);
            ivComment = itemView.findViewById(R.id.dynamic_comment_iv);
            rvComment = itemView.findViewById(R.id.dynamic_comment_rv);
            rvComment.setNestedScrollingEnabled(false);
        }

        /**
         * Runs on every bind, including recycled holders, so each child adapter and click listener
         * is recreated here for the new item.
         */
        public void bindTo(DynamicCondition item) {
            if (mDynamicDatabase != null) {
                // The author's name and avatar are read synchronously by userId from the local
                // user table while binding.
                DynamicUser user = mDynamicDatabase.userDao().getUser(item.userId);
                if (user != null) {
                    tvName.setText(user.userName);
                    ImageLoader.loadWithRoundCorner(ivHead.getContext(), user.headPicture, UiUtil.dp2px(4), ivHead, R.mipmap.head_default_ic, R.mipmap.head_default_ic);

                }
            }
            tvContent.setText(item.content);
            String strTime = TimeUtil.formatTimestamp(item.createTime, "yyyy/MM/dd HH:mm");
            tvTime.setText(strTime);
            // The old listener is removed before setChecked, so restoring this item's state on a
            // recycled view does not fire the previous row's collect callback.
            cbCollect.setOnCheckedChangeListener(null);
            cbCollect.setChecked(item.isCollect);

            // FlexboxLayoutManager wraps tags onto new lines as needed. With no tags, the null
            // adapter removes the tags left by the item this holder showed before.
            if (item.sysCircle != null && item.sysCircle.size() > 0) {
                FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
                rvTab.setLayoutManager(manager);
                DynamicLabelAdapter labelAdapter = new DynamicLabelAdapter(R.layout.dynamic_condition_labe_itme, item.sysCircle);
                rvTab.setAdapter(labelAdapter);
            } else {
                rvTab.setAdapter(null);
            }

            // Photos use a 3-column grid. A null list clears the previous item's photos, while an
            // empty list still gets an adapter that shows nothing.
            if (item.images != null) {
                GridLayoutManager imageManager = new GridLayoutManager(rvImage.getContext(), 3);
                rvImage.setLayoutManager(imageManager);
                DynamicPhotoAdapter photoAdapter = new DynamicPhotoAdapter(R.layout.dynamic_condition_content_picture_item, item.images, new DynamicPhotoAdapter.OnImagePreviewListener() {
                    @Override
                    public void onImagePreview(int position) {
                        ArrayList<String> picList = new ArrayList<>();
                        for (DynamicCondition.Image image : item.images) {
                            picList.add(image.url);
                        }
                    }
                });
                rvImage.setAdapter(photoAdapter);
            } else {
                rvImage.setAdapter(null);
            }

            // Lays out praise avatars 7 per row. The declared type fits because GridLayoutManager
            // extends LinearLayoutManager.
            LinearLayoutManager forvLayoutManager = new GridLayoutManager(mContext, 7);
            rvPraise.setLayoutManager(forvLayoutManager);
            // The praise adapter and the comment adapter below both start empty. They only get
            // rows if the OnAdapterUpdateListener loads them for this bid.
            DynamicPraiseAdapter praiseAdapter = new DynamicPraiseAdapter();
            rvPraise.setAdapter(praiseAdapter);

            LinearLayoutManager commentLayoutManager = new LinearLayoutManager(mContext);
            rvComment.setLayoutManager(commentLayoutManager);
            DynamicCommentAdapter commentAdapter = new DynamicCommentAdapter();
            rvComment.setAdapter(commentAdapter);

            // The listener also receives the icon, list and checkbox of each section so it can
            // show, hide or check them once data arrives. Without a listener, both sections stay
            // empty.
            if (listener != null) {
                listener.onItemPraiseData(praiseAdapter, item.bid, ivPraise, rvPraise, cbPraise);
                listener.onItemCommentData(commentAdapter, item.bid, ivComment, rvComment, cbComment);
            }
            // The more button is shown only when the current user wrote this moment. Both branches
            // set visibility because views are recycled.
            String mineUserId = UserHelper.getInstance().getUserId();
            String userId = item.userId;
            if (mineUserId.equals(userId)) {
                ivMore.setVisibility(View.VISIBLE);

            } else {
                ivMore.setVisibility(View.GONE);
            }
            // Comment taps are forwarded unchanged to the operation listener, and they do nothing
            // while no listener is set.
            commentAdapter.setItemClickListener(new DynamicCommentAdapter.OnItemClickListener() {
                @Override
                public void onDeleteComment(String bid) {
                    if (operationListener != null) {
                        operationListener.onDeleteComment(bid);
                    }

                }

                @Override
                public void onCommentReplyClick(String momentId, String userId, String content) {
                    if (operationListener != null) {
                        operationListener.onCommentReplyClick(momentId, userId, content);
                    }

                }
            });
            // CheckBox toggles its checked state before running the click listener, so isChecked
            // is the new state; for example, it is true right after the user likes the moment.
            cbPraise.setOnClickListener(view -> {
                if (operationListener != null) {
                    operationListener.onPraiseClick(item.bid, cbPraise.isChecked());
                }
            });
            cbComment.setOnClickListener(view -> {
                if (operationListener != null) {
                    operationListener.onCommentClick(item.bid);
                }
            });
            // Attached only after the initial state is set, so only later changes report a collect
            // toggle. The callback passes just the bid, not the new checked state.
            cbCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (operationListener != null) {
                    operationListener.onCollectClick(item.bid);
                }
            });
            ivMore.setOnClickListener(v -> showPopupWindow(ivMore, item.bid));
        }

        public void clear() {
        }
    }

    /**
     * Builds a new popup on each tap, anchored below the more icon. Tapping its delete icon
     * reports the moment's bid and then dismisses the popup, but only when an operation listener
     * is set.
     */
    private void showPopupWindow(ImageView v, String bid) {
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.popup_dynamic_delete, null, false);
        view.findViewById(R.id.dynamic_delete_iv).setOnClickListener(clicked -> {
            if (operationListener != null) {
                operationListener.onDeleteMoment(bid);
                popupWindow.dismiss();
            }
        });
        popupWindow = BasePopupWindow.Builder.setContentView(view)
                .setAnchorView(v)
                .setFocusable(true)
                .setTouchable(true)
                .create();
        popupWindow.showAsDropDown();
    }

    /**
     * Set this before rows are bound: rows bound earlier keep empty praise and comment lists until
     * they are bound again.
     */
    public void setAdapterUpdateListener(OnAdapterUpdateListener listener) {
        this.listener = listener;
    }

    public void setOperationClickListener(OnOperationClickListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Each method is called once per bind with a new empty adapter, so implementations must load
     * the data again on every bind.
     */
    public interface OnAdapterUpdateListener {
        void onItemPraiseData(DynamicPraiseAdapter adapter, String bid, ImageView ivPraise, RecyclerView rvPraise, CheckBox cbPraise);

        void onItemCommentData(DynamicCommentAdapter adapter, String bid, ImageView ivComment, RecyclerView rvComment, CheckBox cbComment);
    }

    /**
     * onPraiseClick carries the checkbox state after the tap. The content of onCommentReplyClick
     * is the prefilled reply prompt built by DynamicCommentAdapter.
     */
    public interface OnOperationClickListener {

        void onPraiseClick(String bid, boolean isPraise);

        void onCommentClick(String bid);

        void onDeleteComment(String bid);

        void onCollectClick(String bid);

        void onCommentReplyClick(String momentId, String userId, String content);

        void onDeleteMoment(String bid);
    }
}
