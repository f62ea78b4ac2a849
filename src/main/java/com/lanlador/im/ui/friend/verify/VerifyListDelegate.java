/*
 * Builds the verification-message list screen: a titled page with a vertical RecyclerView whose
 * rows show the sender, the message, an optional group line and a status button. initWidget must
 * run before initRecyclerView, because it looks up and configures the RecyclerView that
 * initRecyclerView fills. Row clicks, status-button clicks and reaching the bottom are passed back
 * through the callbacks given to initRecyclerView. After the caller changes the shared data list,
 * it refreshes the rows through the notify methods.
 */
package com.lanlador.im.ui.friend.verify;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.dao.VerifyMessageDao;

import java.util.List;

public class VerifyListDelegate extends StatusDelegate implements SimpleAdapter.OnBindViewListener<VerifyMessageDao> {

    /**
     * Typed as the plain adapter so the notify methods can forward to it. It is null until
     * initRecyclerView runs, so those methods must not be called before then.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.im_verify_list_activity;
    }

    @Override
    public void initWidget() {
        // Stored here and reused by initRecyclerView, which relies on this lookup and on the
        // LinearLayoutManager set next.
        recyclerView = get(R.id.verity_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void initTitleView(View.OnClickListener listener) {
        TitleView header = getTitleView();
        header.setTitleText("验证消息");
        header.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    /**
     * The adapter holds the given list, so the caller must change that same list and then call a
     * notify method. Both RadioGroup listeners serve only as position callbacks: they receive null
     * for the group and the adapter position as the checked id.
     */
    void initRecyclerView(List<VerifyMessageDao> data, RadioGroup.OnCheckedChangeListener onCheckedChangeListener, Runnable onScrollToButton, RadioGroup.OnCheckedChangeListener onCheckedChangeListener2) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initWidget installs a LinearLayoutManager, which is what
                // provides findLastCompletelyVisibleItemPosition.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null)
                    return;
                // Last item fully visible: notify that the list reached its bottom
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Runs on every scroll event while the condition holds, so one arrival at the
                    // bottom can trigger it several times. With 20 items it fires once position 19
                    // is fully shown; with no items both sides are -1, so it fires too.
                    onScrollToButton.run();
                }
            }
        });

        adapter = new SimpleAdapter<>(data, R.layout.verify_list_recycler_itme,
                (holder, list, position) -> {
                    VerifyMessageDao verifyMessage = list.get(position);
                    // The default text is written into the item itself, so later reads of msg,
                    // such as on the detail screen, see it as well. A status-3 item keeps its
                    // empty message.
                    if (TextUtils.isEmpty(verifyMessage.msg) && verifyMessage.status != 3) {
                        verifyMessage.msg = "对方请求添加您为好友";
                    }
                    ImageView imageView = holder.getView(R.id.verify_list_item_head_iv);
                    ImageLoader.loadHead(getActivity(), verifyMessage.headUrl, imageView, R.mipmap.ic_head_default, R.mipmap.ic_head_default);

                    holder.setText(R.id.verify_list_item_name_tv, verifyMessage.sendName);
                    holder.setText(R.id.verify_list_item_msg_tv, verifyMessage.msg);
                    // Filled for every row but shown only when the type is 7, as set below.
                    holder.setText(R.id.verify_list_item_group_name_tv, "申请加入 : " + verifyMessage.name);

                    holder.setText(R.id.verify_list_item_status_btn, VerifyMessageDao.getStatusText(verifyMessage.status));
                    holder.setVisibility(R.id.verify_list_item_group_name_tv, verifyMessage.type == 7 ? View.VISIBLE : View.GONE);

                    holder.itemView.setOnClickListener(v -> {
                        // The position is read at click time rather than captured at bind time,
                        // because inserts above the row shift it. NO_POSITION means the row is
                        // being removed or is not yet laid out.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            onCheckedChangeListener2.onCheckedChanged(null, pos);
                    });

                    // Only status 0 and 2 get the green, clickable status button. Other statuses
                    // get a grey label whose click listener is cleared here.
                    if (verifyMessage.status == 0 || verifyMessage.status == 2) {
                        holder.setBackgroundRes(R.id.verify_list_item_status_btn, R.drawable.common_green_btn_selector)
                                .setTextColor(R.id.verify_list_item_status_btn, Color.WHITE)
                                .setOnClickListener(v -> {
                                    int pos = holder.getAdapterPosition();
                                    if (pos != RecyclerView.NO_POSITION)
                                        onCheckedChangeListener.onCheckedChanged(null, pos);
                                });
                    } else {
                        // Background and colour are reset because holders are recycled: a holder
                        // last bound to a status-0 row would otherwise keep the green look.
                        holder.setBackgroundColor(R.id.verify_list_item_status_btn, 0)
                                .setTextColor(R.id.verify_list_item_status_btn, Color.GRAY);
                        // Cleared for the same reason, so a recycled holder does not carry over
                        // the previous row's button listener.
                        holder.getView(R.id.verify_list_item_status_btn).setOnClickListener(null);
                    }
                });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBindView(ViewHolder holder, List<VerifyMessageDao> imageDaoList, int position) {
    }

    /**
     * Rebinds every row, whereas the methods below rebind only the given positions.
     */
    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * positionStart and itemCount refer to the list after the items were added; appending 10 items
     * to 20 gives (20, 10).
     */
    void notifyItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    void notifyItemInserted(int pos) {
        adapter.notifyItemInserted(pos);
    }

    /**
     * Called after a row's status changes, so the row is rebound with the matching button style.
     */
    void notifyItemChanged(int pos) {
        adapter.notifyItemChanged(pos);
    }
}
