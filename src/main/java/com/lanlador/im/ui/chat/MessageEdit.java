/*
 * Shows a long-press action popup for one chat message and carries out the chosen action: recall,
 * copy or delete. onLongClick picks the visible actions from the message's owner flag, type and
 * age, then anchors the popup to the pressed view. Recall sends a request through the IM client.
 * When a matching withdraw response arrives, it rewrites the entry in the shared message list and
 * refreshes that row. Delete removes the row from the table, the list and the adapter. The list
 * and the adapter must hold the same rows in the same order, because list indexes are passed to
 * the adapter as item positions.
 */
package com.lanlador.im.ui.chat;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.AppExecutors;
import com.briviria.utils.BasePopupWindow;
import com.briviria.utils.Logger;
import com.briviria.utils.TimeUtil;
import com.briviria.utils.UiUtil;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.helper.message.MessageHelper;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageEdit implements View.OnLongClickListener {
    private static final String TAG = MessageEdit.class.getSimpleName();
    private BasePopupWindow popupWindow;
    private ChatContentTable table;
    private Context context;
    /**
     * The message that was long-pressed; every action works on this one entry.
     */
    ChatContentDao dao;
    String toId;
    ChatAdapter chatAdapter;
    /**
     * Same rows that chatAdapter shows; recall searches it by message id and delete removes from
     * it.
     */
    List<ChatContentDao> dataList;

    public MessageEdit(Context context, String toId, ChatContentDao dao, ChatContentTable table, ChatAdapter chatAdapter, List<ChatContentDao> dataList) {
        this.context = context;
        this.toId = toId;
        this.dao = dao;
        this.table = table;
        this.chatAdapter = chatAdapter;
        this.dataList = dataList;
    }

    @Override
    public boolean onLongClick(View view) {
        @SuppressLint("InflateParams")
        View root = View.inflate(view.getContext(), R.layout.chat_edit_msg_popup, null);

        // Measured with unspecified specs before showing, so its natural height can be used in the
        // y offset below.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rootHeight = root.getMeasuredHeight();
        ViewHolder holder = new ViewHolder(context, root);
        // Recall is offered only when owner equals 1; the age check further down can still hide
        // it.
        if (1 == dao.owner) {
            holder.setVisibility(R.id.chat_edit_recall_tv, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.chat_edit_recall_tv, View.GONE);
        }

        holder.setOnClickListener(R.id.chat_edit_recall_tv, v -> recall());
        holder.setOnClickListener(R.id.chat_edit_save_tv, v -> save());
        holder.setOnClickListener(R.id.chat_edit_copy_tv, v -> copy());
        holder.setOnClickListener(R.id.chat_edit_delete_tv, v -> delete());
        // Only text messages (type 0) can be copied
        if (dao.type != 0) {
            holder.setVisibility(R.id.chat_edit_copy_tv, View.GONE);
            holder.setVisibility(R.id.chat_edit_copy_left_line_tv, View.GONE);
        }

        // formatDate gives seconds and the message timestamp is in milliseconds, so both are
        // compared in seconds. Recall is hidden once the difference reaches 2 * 60 = 120 seconds.
        long time = dao.timestamp;
        long currentTime = TimeUtil.formatDate(TimeUtil.getCurrentDataAndTime(), null);
        long currentTimeLong = TimeUnit.SECONDS.toSeconds(currentTime);
        long parseDayLong = TimeUnit.MILLISECONDS.toSeconds(time);
        if (currentTimeLong - parseDayLong >= 2 * 60) {
            holder.setVisibility(R.id.chat_edit_recall_tv, View.GONE);
            holder.setVisibility(R.id.chat_edit_recall_right_line_tv, View.GONE);
        }
        // The y offset is the anchor height, the popup height and a 3dp gap, all negated; e.g. a
        // 120px view, a 90px popup and 3dp as 9px give -219.
        popupWindow = BasePopupWindow.Builder.setContentView(root)
                .setAnchorView(view)
                .setFocusable(true)
                .setTouchable(true)
                .setX(-view.getWidth())
                .setY(-view.getHeight() - rootHeight - UiUtil.dp2px(3))
                .create();
        popupWindow.showAsDropDown();

        // Returning false reports the long press as not consumed.
        return false;
    }

    private void recall() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        Logger.d(TAG, "recallData = " + dao.msgId + " msg=" + dao.msg);
        // The request carries the chat type, message id, original timestamp and peer id; the
        // server's answer comes back through OnReceive.
        IMMessage recallData = IMFactory.recallMessage(dao.chatType, dao.msgId, dao.timestamp, toId);
        IMClient.getInstance().send(recallData, new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                // The error toast goes through the main-thread executor rather than running on the
                // callback's thread.
                AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show(e.getMessage()));
            }

            @Override
            public void OnReceive(JSONObject info) {
                Logger.d(TAG, "recallData back= " + info.toJSONString());
                // Only the public and private withdraw replies are handled, so any other traffic
                // on this callback leaves the list untouched.
                if (!info.containsKey("command")) {
                    return;
                }
                Integer command = info.getInteger("command");
                if (Command.SEND_WITHDRAW_PUBLIC_MESSAGE_RESP.getNumber() != command
                        && Command.SEND_WITHDRAW_PRIVATE_MESSAGE_RESP.getNumber() != command) {
                    return;
                }
                JSONObject data = info.getJSONObject("data");
                String msgId = data.getString("id");
                data.getString("to");
                Logger.d(TAG, "recallData back= " + dao.msgId + " msgId=" + msgId);

                // For a null or empty list, position stays 0 and the bounds check returns because
                // 0 is not below size 0; an unknown id gives -1 and also returns.
                int position = 0;
                if (dataList != null && dataList.size() > 0) {
                    position = existenceIndex(msgId);
                }
                if (dataList == null || position < 0 || position >= dataList.size()) {
                    return;
                }
                ChatContentDao contentDao = dataList.get(position);
                // The row stays, but its text becomes the "you recalled a message" notice and src
                // becomes the peer id; the same object is posted so other observers see it.
                contentDao.msg = "您撤回一条消息";
                contentDao.msgId = msgId;
                contentDao.src = toId;
                MessageHelper.getInstance().getRecallMessage().postValue(contentDao);
                int finalPosition = position;
                AppExecutors.getInstance().mainThread().execute(() -> chatAdapter.notifyItemChanged(finalPosition));
            }
        });

    }

    /**
     * Linear scan returning the first index whose msgId equals the argument, or -1; e.g. ids [a,
     * b, c] and "b" give 1. msgId must be non-null because equals is called on it.
     */
    final int existenceIndex(String msgId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (msgId.equals(dataList.get(i).msgId)) {
                return i;
            }
        }
        return -1;
    }

    private void save() {

    }

    private void copy() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", dao.msg);
        cm.setPrimaryClip(mClipData);
        ToastUtils.show("复制成功", Toast.LENGTH_SHORT);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void delete() {
        // The database row goes first, then the list entry; the adapter is told the message's
        // stored position, which must match its former index in dataList.
        table.deleteMessage(dao.msgId);
        dataList.remove(dao);
        chatAdapter.notifyItemRemoved(dao.position);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
