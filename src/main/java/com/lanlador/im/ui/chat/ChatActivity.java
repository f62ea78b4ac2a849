/*
 * Shows one conversation, loads its history page by page from the local per-conversation table,
 * and sends text, image, video and voice messages. An outgoing message is saved locally as SENDING
 * with a temporary id, shown, and pushed to the chat list LiveData. It is then sent through
 * IMClient, with files uploaded first, and finally marked SEND_SUCCESS with the server's id and
 * time or SEND_FAILURE. Incoming and recalled messages arrive through MessageHelper LiveData and
 * are filtered to this conversation. Reading clears the unread count and reports the last friend
 * message as read.
 */
package com.lanlador.im.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.AppExecutors;
import com.briviria.utils.Logger;
import com.briviria.utils.MD5;
import com.briviria.utils.ThreadPool;
import com.briviria.utils.TimeUtil;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.helper.group.GroupHelper;
import com.lanlador.im.helper.message.MessageHelper;
import com.lanlador.im.media.AudioRecordHelper;
import com.lanlador.im.media.ImageHelper;
import com.lanlador.im.media.VideoHelper;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.ChatPersonalDetailActivity;
import com.lanlador.im.ui.group.detail.GroupDetailsActivity;
import com.lanlador.im.widget.AudioRecordView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：聊天界面，单聊（chatType 2）或群聊（chatType 1）
 */
public class ChatActivity extends BaseActivity<ChatDelegate> {

    private static final String TAG = "ChatActivity";
    /**
     * Messages per page, both for the first load and for each older page fetched at the top.
     */
    private static final int PAGE_COUNT = 20;
    /**
     * Request code for the video picker, kept apart from the gallery and camera codes checked in
     * onActivityResult.
     */
    private static final int REQUEST_VIDEO = 996;

    @Autowired
    UserService userService;

    private UserTypeBean chat;
    private String toId;
    private int chatType;
    private final List<ChatContentDao> messages = new ArrayList<>();
    private ChatViewModel viewModel;
    private final AudioRecordHelper recordHelper = new AudioRecordHelper();
    private File photoFile;
    /**
     * Set once a fetch of older messages returns nothing; after that, reaching the top no longer
     * fetches.
     */
    private boolean noMoreMessages;

    public ChatActivity() {
        // Injection runs in the constructor so userService is ready before any message is built.
        ARouter.getInstance().inject(this);
    }

    /**
     * @param userTypeBean src 为好友id或群id，chatType 1 为群聊
     */
    public static void startAction(Context context, UserTypeBean userTypeBean) {
        Intent intent = new Intent(context, ChatActivity.class);
        // The bean travels as a Serializable extra under the TAG key, which onCreate reads back.
        intent.putExtra(TAG, userTypeBean);
        context.startActivity(intent);
    }

    @Override
    protected Class<ChatDelegate> getDelegateClass() {
        return ChatDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Relies on the extra put by startAction; there is no null check here.
        chat = (UserTypeBean) getIntent().getSerializableExtra(TAG);
        toId = chat.src;
        // Any chatType other than group is treated as a friend chat.
        chatType = chat.chatType == ChatDao.ChatType.group ? ChatDao.ChatType.group : ChatDao.ChatType.friend;
        if (TextUtils.isEmpty(chat.name)) {
            // A missing name is filled from the local contacts table, or set to an empty string if
            // the contact is unknown, before setTitle and later saves use it.
            ContactDao contact = new ContactsTable().getContact(toId);
            chat.name = contact == null ? "" : contact.name;
        }
        super.onCreate(savedInstanceState);
        // 消息列表占满标题栏下方，输入栏在底部
        viewDelegate.getContentView().setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        viewDelegate.setTitle(chat.name);
        // The delegate renders this same list, so every change to messages is followed by a notify
        // call on the delegate.
        viewDelegate.initRecyclerView(toId, chatType, messages);

        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        // Older pages arrive through this LiveData and are put at the front by onMoreMessages.
        viewModel.getMoreMessages().observe(this, this::onMoreMessages);
        viewModel.getLatestMessages(toId, 0, PAGE_COUNT).observe(this, latest -> {
            messages.clear();
            messages.addAll(latest);
            viewDelegate.notifyDataSetChanged();
            // Opening the chat clears its unread count as soon as the first page is shown.
            markRead();
            // 本地消息加载完后再接收新消息，已在列表中的（同一 msgId）不重复显示
            MessageHelper.getInstance().getChatMessage().observe(this, this::onReceive);
            MessageHelper.getInstance().getAcceptMessage().observe(this, this::onReceive);
            // A recall changes a message already shown, in place, and never adds one.
            MessageHelper.getInstance().getRecallMessage().observe(this, this::onRecall);
        });
        GroupHelper.getInstance().getGroupInfo().observe(this, group -> {
            // Only the group shown here, and only with a non-empty name, renames the title and
            // chat.name, which later saves and sends reuse.
            if (toId.equals(group.src) && !TextUtils.isEmpty(group.name)) {
                chat.name = group.name;
                viewDelegate.setTitle(group.name);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> finish());
        viewDelegate.setMenuListener(v -> {
            // Group chats open the group details with a ChatDao built from the current name and
            // owner; friend chats open the friend's personal details.
            if (chatType == ChatDao.ChatType.group) {
                ChatDao group = new ChatDao();
                group.src = toId;
                group.name = chat.name;
                group.owner = chat.owner;
                group.type = chatType;
                GroupDetailsActivity.startAction(this, group);
            } else {
                ChatPersonalDetailActivity.startInstance(this, toId);
            }
        });

        EditText input = viewDelegate.get(R.id.chat_input_et);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's style follows the input text on every change.
                viewDelegate.setSendButtonStyle(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnClickListener(v -> viewDelegate.hideRecordPanelAndMediaPanel(false));
        // One button with two roles: with an empty input it opens the media panel, otherwise it
        // clears the input and sends the text.
        viewDelegate.setOnClickListener(R.id.chat_more_ib, v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text)) {
                viewDelegate.showMediaPanel();
            } else {
                input.setText("");
                sendText(text);
            }
        });
        viewDelegate.setOnClickListener(R.id.chat_voice_ib, v -> viewDelegate.showRecordPanel());
        viewDelegate.setOnClickListener(R.id.chat_media_image_tv, v -> ImageHelper.openGallery(this, 9));
        // The target file is kept so that onActivityResult can send it once the camera returns.
        viewDelegate.setOnClickListener(R.id.chat_media_camera_tv, v -> photoFile = ImageHelper.takePicture(this));
        viewDelegate.setOnClickListener(R.id.chat_media_video_tv, v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .forResult(REQUEST_VIDEO));

        AudioRecordView recordView = viewDelegate.get(R.id.chat_record_panel_tv);
        recordView.setOnRecordListener(new AudioRecordView.OnRecordListener() {
            @Override
            public void onStart() {
                // Recording starts on a pool thread; the finished recording is sent on the UI
                // thread because sending touches the list and the views.
                ThreadPool.execute(() -> recordHelper.startRecord(ChatActivity.this, new AudioRecordHelper.RecordCallback() {
                    @Override
                    public void onRecordStart() {
                        viewDelegate.setAudioRecordView("松开发送");
                    }

                    @Override
                    public void onProgress(long duration) {
                        // Duration is in milliseconds; integer division shows 3500 as 3".
                        viewDelegate.setAudioRecordView(duration / 1000 + "\"");
                    }

                    @Override
                    public void onRecordDone(String path, long duration) {
                        viewDelegate.setAudioRecordView("按住录音");
                        // The recorded duration becomes the message length.
                        runOnUiThread(() -> sendFile(ChatContentDao.Type.VOICE, path, duration));
                    }
                }));
            }

            @Override
            public void onFinish() {
                recordHelper.stopRecord(false);
            }
        });

        // 滑到顶部时加载更早的消息
        RecyclerView recyclerView = viewDelegate.get(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only while scrolling upward (dy < 0) with no room left to scroll up. The
                // offset is the count already loaded, e.g. 20 after the first page, so the next
                // page starts after those.
                if (dy < 0 && !noMoreMessages && !view.canScrollVertically(-1)) {
                    viewModel.fetchMoreMessageFromDB(toId, messages.size(), PAGE_COUNT);
                }
            }
        });
    }

    private void onMoreMessages(List<ChatContentDao> more) {
        // An empty page means the history is exhausted.
        if (more.isEmpty()) {
            noMoreMessages = true;
            return;
        }
        // Older messages go to the front and only the inserted range is notified, so the rows
        // already shown are not rebound.
        messages.addAll(0, more);
        viewDelegate.notifyItemRangeInserted(0, more.size());
    }

    /**
     * 收到本会话的消息
     */
    private void onReceive(ChatContentDao dao) {
        // A friend message belongs to the chat with its sender, a group message to its group.
        // Messages for other chats, or with a msgId already in the list, are ignored, which also
        // skips copies of messages loaded from the database.
        String session = dao.chatType == ChatDao.ChatType.friend ? dao.src : dao.groupId;
        if (!toId.equals(session) || indexOf(dao.msgId) >= 0) {
            return;
        }
        messages.add(dao);
        viewDelegate.notifyItemInserted(messages.size() - 1, true);
        // While the chat is open, each shown incoming message is marked read at once.
        markRead();
    }

    /**
     * 本会话中的消息被撤回
     */
    private void onRecall(ChatContentDao dao) {
        int position = indexOf(dao.msgId);
        // Matched by msgId and by src equal to this conversation; the message keeps its position
        // and gets the recall text and RECALL status.
        if (!toId.equals(dao.src) || position < 0) {
            return;
        }
        ChatContentDao content = messages.get(position);
        content.msg = dao.msg;
        content.status = ChatContentDao.Status.RECALL;
        viewDelegate.updateItem(position);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            // Scans from the oldest message; a null msgId never matches, so such a message is
            // never treated as a duplicate.
            if (msgId != null && msgId.equals(messages.get(i).msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 会话未读数清零，并告诉服务器已读到最后一条
     */
    private void markRead() {
        if (messages.isEmpty()) {
            return;
        }
        ChatContentDao last = messages.get(messages.size() - 1);
        ChatDao chatDao = new ChatDao();
        chatDao.src = toId;
        chatDao.unreadCount = 0;
        chatDao.lastMsg = last.msg;
        chatDao.msgType = last.type;
        chatDao.timestamp = TimeUtil.formatTimestamp(last.timestamp, null);
        // The chat list row is updated on the disk executor with zero unread and the latest
        // message as preview.
        AppExecutors.getInstance().diskIO().execute(() -> new ChatListTable().update(chatDao));
        // Only a message from the other side is reported, with its timestamp as the read position.
        if (last.owner == ChatContentDao.Owner.FRIEND) {
            // 已读上报中 1 为个人会话，2 为群组会话
            int sessionType = chatType == ChatDao.ChatType.group ? 2 : 1;
            IMClient.getInstance().send(IMFactory.readMessage(sessionType, last.timestamp, toId), null);
        }
    }

    private void sendText(String text) {
        // A text message's length is its character count, e.g. 5 for "hello".
        ChatContentDao dao = newMessage(ChatContentDao.Type.TEXT, text, text.length());
        // Saved and shown before sending, so it appears at once as SENDING and stays in the table
        // if sending fails.
        save(dao);
        sendToServer(dao, text);
    }

    /**
     * 图片、视频、语音：先显示本地文件，上传成功后发送文件地址
     */
    private void sendFile(int type, String path, long length) {
        ChatContentDao dao = newMessage(type, path, length);
        if (type == ChatContentDao.Type.VIDEO) {
            // The first frame of a video is stored for its thumbnail before the message is saved.
            dao.firstFrame = VideoHelper.saveVideoFirstFrame(path, false);
        }
        save(dao);
        // The upload URL ends with the file's MD5; the reply's data field holds the remote
        // address, which is sent in place of the local path.
        HttpClient.build(URLS.FASTDFS_UPLOAD + MD5.getFileMd5(path))
                .upload(new File(path), new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        String url = json == null ? null : json.getString("data");
                        // A reply without an address counts as a failed send.
                        if (TextUtils.isEmpty(url)) {
                            onSent(dao, null, 0);
                        } else {
                            sendToServer(dao, url);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        onSent(dao, null, 0);
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {
                        dao.percent = (float) percent;
                        // Upload progress refreshes the message's row, found with
                        // messages.indexOf(dao).
                        viewDelegate.updateItem(messages.indexOf(dao));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Builds a SENDING message from the current user; length is the character count for text,
     * milliseconds for voice and 0 for picked images and videos.
     */
    private ChatContentDao newMessage(int type, String msg, long length) {
        ChatContentDao dao = new ChatContentDao();
        dao.owner = ChatContentDao.Owner.SELF;
        dao.type = type;
        dao.msg = msg;
        dao.length = length;
        dao.status = ChatContentDao.Status.SENDING;
        dao.timestamp = System.currentTimeMillis();
        dao.chatType = chatType;
        // For one's own messages src is the own user id, not the conversation id; in group chats
        // groupId carries the group.
        dao.src = userService.getUserId();
        dao.senderId = dao.src;
        dao.senderName = userService.getUserName();
        dao.name = dao.senderName;
        dao.headUrl = userService.getHeadUrl();
        dao.groupId = chatType == ChatDao.ChatType.group ? toId : null;
        // Empty rather than null, unless sendFile then sets a video frame.
        dao.firstFrame = "";
        // Temporary local id from the MD5 of the monotonic clock; the table row is found by it
        // until onSent replaces it with the server's id.
        dao.msgId = MD5.getMessageDigest(String.valueOf(SystemClock.elapsedRealtimeNanos()));
        return dao;
    }

    /**
     * 存入本会话的表，显示，并更新会话列表
     */
    private void save(ChatContentDao dao) {
        // Stored in this conversation's table, and the row id is kept on the message.
        dao.id = new ChatContentTable(toId).addMessage(dao);
        messages.add(dao);
        viewDelegate.notifyItemInserted(messages.size() - 1, true);

        ChatDao chatDao = new ChatDao();
        chatDao.name = chat.name;
        chatDao.src = toId;
        chatDao.owner = chat.owner;
        chatDao.type = chatType;
        chatDao.lastMsg = dao.msg;
        chatDao.msgType = dao.type;
        chatDao.unreadCount = 0;
        chatDao.timestamp = TimeUtil.formatTimestamp(dao.timestamp, null);
        chatDao.headUrl = chat.headUrl;
        // Posting the row makes ChatListFragment reload; postValue can be called from any thread,
        // and unreadCount is 0 because the user is sending from the open chat.
        MessageHelper.getInstance().getChatListMessage().postValue(chatDao);
    }

    private void sendToServer(ChatContentDao dao, String msg) {
        // The frame's body is a JSON object with cmd, chatType, msgType, either groupId or to, and
        // a nested content object.
        Map<String, Object> content = new ArrayMap<>();
        // 单聊时 name 为发送者的名字，群聊时为群名
        content.put("name", chatType == ChatDao.ChatType.group ? chat.name : dao.senderName);
        content.put("senderName", dao.senderName);
        content.put("msg", msg);
        content.put("len", dao.length);
        content.put("headUrl", dao.headUrl);
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_CHAT_REQ.getNumber());
        map.put("chatType", chatType);
        map.put("msgType", dao.type);
        if (chatType == ChatDao.ChatType.group) {
            // Group messages are addressed by groupId, friend messages by to.
            map.put("groupId", toId);
        } else {
            map.put("to", toId);
        }
        map.put("content", content);
        IMClient.getInstance().send(IMFactory.sendMessage(JSON.toJSONString(map)), new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.e(TAG, "send : " + e);
                // A failed write or a lost connection marks the message as failed.
                onSent(dao, null, 0);
            }

            @Override
            public void OnReceive(JSONObject reply) {
                JSONObject data = reply.getJSONObject("data");
                // Success needs code C10000 and a data object; its id and createTime replace the
                // local values.
                if (reply.getIntValue("code") == ImStatus.C10000.getCode() && data != null) {
                    onSent(dao, data.getString("id"), data.getLongValue("createTime"));
                } else {
                    onSent(dao, null, 0);
                    // Reply callbacks run on the network thread, so the toast with the server's
                    // msg is posted to the main thread.
                    AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show(reply.getString("msg")));
                }
            }
        });
    }

    /**
     * 服务器确认后换上服务器的消息id和时间；msgId 为 null 表示发送失败
     */
    private void onSent(ChatContentDao dao, String msgId, long createTime) {
        ChatContentTable table = new ChatContentTable(toId);
        if (msgId == null) {
            // The row is found by the temporary local id, so the table is updated before dao.msgId
            // is overwritten below.
            table.changeStatus(dao.msgId, ChatContentDao.Status.SEND_FAILURE);
            dao.status = ChatContentDao.Status.SEND_FAILURE;
        } else {
            table.updateMessage(dao.msgId, msgId, createTime, ChatContentDao.Status.SEND_SUCCESS);
            dao.msgId = msgId;
            dao.timestamp = createTime;
            dao.status = ChatContentDao.Status.SEND_SUCCESS;
        }
        // Called from network and upload callbacks as well, so the row refresh is posted to the
        // main thread.
        AppExecutors.getInstance().mainThread().execute(() -> viewDelegate.updateItem(messages.indexOf(dao)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and a cancelled camera are ignored, leaving the panels as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        viewDelegate.hideRecordPanelAndMediaPanel(true);
        if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == REQUEST_VIDEO) {
            int type = requestCode == REQUEST_VIDEO ? ChatContentDao.Type.VIDEO : ChatContentDao.Type.IMAGE;
            // Each picked item becomes its own message with length 0, sent in the order the picker
            // returns them.
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                sendFile(type, media.getPath(), 0);
            }
        } else if (requestCode == ImageHelper.TAKE_PHOTO && photoFile != null) {
            // The camera result uses the file chosen when the camera was launched; without that
            // file the result is ignored.
            sendFile(ChatContentDao.Type.IMAGE, photoFile.getAbsolutePath(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewDelegate.stopPlayAudio();
        // Leaving the screen saves the latest read state, so the chat list shows zero unread for
        // this chat.
        markRead();
    }
}
