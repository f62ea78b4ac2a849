/*
 * Shows the comments under one moment; DynamicAdapter creates one instance for each feed row. Each
 * bind resolves the commenter's name and avatar by userId from the local database. A reply is
 * rendered as the target user's name, marked with @, and the content in two colored spans. Tapping
 * a comment goes to setItemClickListener's listener: the current user's own comment asks for
 * deletion, and any other comment asks for a reply to its author.
 */
package com.lanlador.teacher.dynamic.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.TimeUtil;
import com.briviria.utils.UiUtil;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.teacher.R;

public class DynamicCommentAdapter extends PagedListAdapter<DynamicComment, DynamicCommentAdapter.ViewHolder> {


    private final BaseDatabase mDynamicDatabase;
    private OnItemClickListener listener;

    /**
     * Comments match by bid, which must not be null; contents are compared with
     * DynamicComment.equals.
     */
    private static final DiffUtil.ItemCallback<DynamicComment> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DynamicComment>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull DynamicComment oldConcert, @NonNull DynamicComment newConcert) {
                    return oldConcert.bid.equals(newConcert.bid);
                }

                @SuppressLint("DiffUtilEquals")
                @Override
                public boolean areContentsTheSame(
                        @NonNull DynamicComment oldConcert, @NonNull DynamicComment newConcert) {
                    return oldConcert.equals(newConcert);
                }
            };

    /**
     * Protected, so only code in this package or subclasses can create it.
     */
    protected DynamicCommentAdapter() {
        super(DIFF_CALLBACK);
        mDynamicDatabase = BaseDatabase.getInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dynamic_condition_comment_itme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DynamicComment dynamicComment = getItem(position);
        // Placeholder items are null; clear is empty, so such a row keeps its old content.
        if (dynamicComment != null) {
            holder.bindTo(dynamicComment);
        } else {
            holder.clear();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName, tvContent, tvTime;
        View itemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = itemView.findViewById(R.id.dynamic_comment_name);
            tvContent = itemView.findViewById(R.id.dynamic_comment_content);
            tvTime = itemView.findViewById(R.id.dynamic_comment_time);
            ivHead = itemView.findViewById(R.id.dynamic_comment_head);
        }

        public void bindTo(DynamicComment dynamicComment) {
            tvTime.setText(TimeUtil.formatTimestamp(dynamicComment.createTime, "yyyy/MM/dd HH:mm"));

            if (mDynamicDatabase != null) {
                // Name and avatar come from two separate userDao lookups for the same userId.
                tvName.setText(mDynamicDatabase.userDao().getUserName(dynamicComment.userId));
                ImageLoader.loadWithRoundCorner(ivHead.getContext(), mDynamicDatabase.userDao().getHeadPicture(dynamicComment.userId), UiUtil.dp2px(4),
                        ivHead, R.mipmap.default_head_icon, R.mipmap.head_default_ic);
            }
            // An empty or null toUserId marks a plain comment; anything else is a reply to that
            // user.
            if (TextUtils.isEmpty(dynamicComment.toUserId)) {
                tvContent.setText(dynamicComment.content);
            } else {
                // If the database is null, a reply row keeps its previous text.
                if (mDynamicDatabase != null) {
                    // user text is escaped so it cannot inject markup into the rendered HTML
                    Spanned spanned = Html.fromHtml("<font color=#428675>@" + TextUtils.htmlEncode(String.valueOf(mDynamicDatabase.userDao()
                            .getUserName(dynamicComment.toUserId))) + "</font>" +
                            "<font color = #999999> " + TextUtils.htmlEncode(String.valueOf(dynamicComment.content)) + "</font>");
                    tvContent.setText(spanned);

                }


            }
            itemView.setOnClickListener(v -> {
                // For another user's comment, the reply target is that commenter, and the label is
                // a fixed prefix plus @ and the commenter's name.
                if (UserHelper.getInstance().getUserId().equals(dynamicComment.userId)) {
                    listener.onDeleteComment(dynamicComment.bid);
                } else {
                    listener.onCommentReplyClick(dynamicComment.momentId, dynamicComment.userId, "回复:@" + mDynamicDatabase.userDao().getUserName(dynamicComment.userId));
                }
            });

        }

        public void clear() {


        }
    }

    /**
     * DynamicAdapter calls this right after creating the adapter, before the list binds any rows.
     */
    public void setItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onDeleteComment(String commentBid);

        void onCommentReplyClick(String momentBid, String toUserId, String toUserName);
    }
}
