/*
 * Holds the chat screen's views: the title bar, the input panels, the send button and the message
 * list. initWidget must run before the title setters, and initRecyclerView must run before any
 * notify or update call, because both fill fields those methods use. Adapter updates either run on
 * the caller's thread (the methods marked UiThread) or are moved onto the UI thread. Audio stop
 * requests pass through to the adapter.
 */
package com.lanlador.im.ui.chat;

import android.os.Looper;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.InputMethodUtil;
import com.briviria.utils.Logger;
import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.widget.AudioRecordView;

import java.util.List;

/**
 * 描述：聊天界面的ui
 */
public class ChatDelegate extends StatusDelegate {

    private static final String TAG = "ChatDelegate";

    private TitleView titleView;
    private RecyclerView recyclerView;
    private ChatAdapter adapter;


    @Override
    public int getRootLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The title bar is cached here; the back, title and menu setters all use it.
        titleView = getTitleView();
    }

    /**
     * 设置返回键事件
     *
     * @param listener 返回键监听器
     */
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * 设置标题
     *
     * @param title 标题文字
     */
    void setTitle(String title) {
        titleView.setTitleText(title);
    }

    /**
     * 设置进入聊天详情的事件
     *
     * @param listener 聊天详情监听器
     */
    void setMenuListener(View.OnClickListener listener) {
        titleView.addRightOneIcon(R.drawable.chat_detail_btn_selector, listener);
    }

    /**
     * 设置发送按钮的样式
     *
     * @param content sequence
     */
    void setSendButtonStyle(CharSequence content) {
        // Empty or null input shows the more button image with no text. Any text switches it to
        // the send style labelled "发送".
        if (content == null || content.length() == 0) {
            holder.setBackgroundRes(R.id.chat_more_ib, R.mipmap.chat_more_btn_up).setText("");
        } else {
            holder.setBackgroundRes(R.id.chat_more_ib, R.drawable.chat_send_btn_shape).setText("发送");
        }
    }

    /**
     * 设置语音录制的情况
     *
     * @param text text
     */
    void setAudioRecordView(String text) {
        // Posted to the UI thread so that callers on other threads can update the recording label.
        getActivity().runOnUiThread(() -> {
            AudioRecordView recordView = get(R.id.chat_record_panel_tv);
            recordView.setText(text);
        });
    }

    /**
     * 展示语音录制界面
     */
    void showRecordPanel() {
        // The record panel and the media panel are shown one at a time, and the soft keyboard is
        // hidden when either opens.
        holder.setVisibility(R.id.chat_media_panel_ll, View.GONE);
        holder.setVisibility(R.id.chat_record_panel_tv, View.VISIBLE);
        InputMethodUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * 展示多媒体消息发送界面
     */
    void showMediaPanel() {
        holder.setVisibility(R.id.chat_record_panel_tv, View.GONE);
        holder.setVisibility(R.id.chat_media_panel_ll, View.VISIBLE);
        InputMethodUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * 隐藏语音录制和多媒体消息发送界面
     */
    void hideRecordPanelAndMediaPanel(boolean keyboard) {
        holder.setVisibility(R.id.chat_record_panel_tv, View.GONE);
        holder.setVisibility(R.id.chat_media_panel_ll, View.GONE);
        // Passing false hides both panels but leaves the keyboard as it is.
        if (keyboard) {
            InputMethodUtil.hideSoftKeyboard(getActivity());
        }
    }

    /**
     * 初始化recyclerview
     *
     * @param toId     聊天会话的用户id
     * @param chatType 聊天类型
     */
    void initRecyclerView(String toId, int chatType, List<ChatContentDao> data) {
        recyclerView = holder.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the same list passed in, so callers change data and then call a notify
        // method.
        adapter = new ChatAdapter(getActivity(), toId, chatType, data);
        recyclerView.setAdapter(adapter);
    }

    @UiThread
    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // After a full refresh the list jumps to the last message.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @UiThread
    void notifyItemRangeInserted(int positionStart, int itemCount) {
        // This only notifies the adapter and does not scroll.
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    void notifyItemInserted(int position, boolean smoothScroll) {
        // Posted to the UI thread. The optional smooth scroll targets the last item after the
        // insert.
        getActivity().runOnUiThread(() -> {
            adapter.notifyItemInserted(position);
            if (smoothScroll) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    void updateItem(int position) {
        // Negative positions are logged and ignored.
        if (position < 0 || position > adapter.getItemCount()) {
            Logger.e(TAG, "position < 0 || position > mAdapter.getItemCount()");
            return;
        }
        // When the caller is on the main thread, the change is notified directly; otherwise it is
        // posted to the UI thread.
        if (Looper.getMainLooper().getThread().getId()
                == Thread.currentThread().getId()) {
            adapter.notifyItemChanged(position);
        } else {
            getActivity().runOnUiThread(() -> adapter.notifyItemChanged(position));
        }
    }

    public void stopPlayAudio() {
        adapter.stopPlayAudio();
    }
}
