/*
 * Lists the comments of one moment as a paged list, looking up each commenter's name and avatar in
 * the local user table by userId. A comment addressed to another user shows an @name prefix in
 * green before grey text. Tapping your own comment asks to delete it, and tapping anyone else's
 * asks to reply, through the OnItemClickListener that DynamicAdapter installs on every bind.
 */
package com.lanlador.dynamic.adapter;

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
import com.example.shuoim.R;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;

public class DynamicCommentAdapter extends PagedListAdapter<DynamicComment, DynamicCommentAdapter.ViewHolder>   {
    private final BaseDatabase mDynamicDatabase;
    private OnItemClickListener listener;

    /**
     * Protected, so only code in this package, such as DynamicAdapter, creates it. Each instance
     * starts empty until a list is submitted.
     */
    protected DynamicCommentAdapter() {
        super(DIFF_CALLBACK);
        this.mDynamicDatabase = BaseDatabase.getInstance();
    }

    /**
     * Comments are matched by bid, and content equality is left to DynamicComment.equals.
     */
    private static final DiffUtil.ItemCallback<DynamicComment> DIFF_CALLBACK = new DiffUtil.ItemCallback<DynamicComment>() {
        @Override
        public boolean areItemsTheSame(@NonNull DynamicComment oldItem, @NonNull DynamicComment newItem) {
            return oldItem.bid.equals(newItem.bid);
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull DynamicComment oldItem, @NonNull DynamicComment newItem) {
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = (View) inflater.inflate(R.layout.dynamic_condition_comment_itme, parent, false);
        return new DynamicCommentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicCommentAdapter.ViewHolder holder, int position) {
        // A null item is a paging placeholder and goes to clear instead of bindTo.
        DynamicComment item = getItem(position);
        if (item != null) {
            holder.bindTo(item);
        } else {
            holder.clear();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;
        ImageView ivHead;
        View itemView;
        TextView tvName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName=itemView.findViewById(R.id.dynamic_comment_name);
            tvContent = itemView.findViewById(R.id.dynamic_comment_content);
            tvTime = itemView.findViewById(R.id.dynamic_comment_time);
           ivHead=itemView.findViewById(R.id.dynamic_comment_head);
        }

        public void bindTo(DynamicComment item) {
            String strTime = TimeUtil.formatTimestamp(item.createTime, "yyyy/MM/dd HH:mm");
            tvTime.setText(strTime);
            if(mDynamicDatabase!=null){
                // The name and the avatar come from two separate lookups by the commenter's
                // userId.
                tvName.setText(mDynamicDatabase.userDao().getUserName(item.userId));
                ImageLoader.loadWithRoundCorner(
                        ivHead.getContext(),
                        mDynamicDatabase.userDao().getHeadPicture(item.userId),
                        UiUtil.dp2px(4),
                        ivHead,
                        R.mipmap.default_head_icon,
                        R.mipmap.head_default_ic);
            }
            // A null or empty toUserId marks a top-level comment, shown as plain text. Otherwise
            // the addressee's name and the content are wrapped in font tags and parsed with
            // Html.fromHtml.
            if(TextUtils.isEmpty(item.toUserId)){
                tvContent.setText(item.content);
            }else {
                if(mDynamicDatabase!=null){
                    Spanned contentBuilder=Html.fromHtml("<font color=#428675>@"+mDynamicDatabase.userDao().getUserName(item.toUserId)+"</font>" + "<font color = #999999> "+item.content+"</font>");
                    tvContent.setText(contentBuilder);
                }
            }
            // Whether the comment is the user's own is decided at tap time by comparing the
            // current user id with the commenter. The listener must be set before any comment is
            // tapped.
            itemView.setOnClickListener(v->{
                String mineUserId = UserHelper.getInstance().getUserId();
                String userId = item.userId;
                if(mineUserId.equals(userId)){
                    listener.onDeleteComment(item.bid);
                }else {
                    // The third argument is the reply prompt text, 回复:@ followed by the
                    // commenter's name, rather than a bare nickname.
                    listener.onCommentReplyClick(item.momentId, item.userId, "回复:@" + mDynamicDatabase.userDao().getUserName(item.userId));
                }
            });
        }

        public void clear() {
        }
    }
    public void setItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public interface OnItemClickListener{
        void onDeleteComment(String bid);
        /**
         * toId receives the commenter's user id, and nickName receives the full reply prompt built
         * in bindTo.
         */
        void onCommentReplyClick(String momentId,String toId,String nickName);
    }
}
