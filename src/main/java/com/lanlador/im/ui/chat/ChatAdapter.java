/*
 * Binds the chat message list to a RecyclerView, picking each row's layout from the message's
 * owner and type. It fills in time headers, status icons, sender names and avatars, then wires
 * taps for images, videos and voice clips. Voice playback state lives in shared fields, so only
 * one clip plays at a time; when a clip ends, the adapter may mark the next voice message to
 * auto-play and rebind it. Image taps rebuild a preview list from every image message in the data.
 */
package com.lanlador.im.ui.chat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.briviria.utils.AudioUtil;
import com.briviria.utils.Logger;
import com.briviria.utils.TimeUtil;
import com.briviria.utils.UiUtil;
import com.briviria.view.recyclerview.MultipleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.GlideImageEngine;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.PreviewVideoActivity;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;
import com.lanlador.im.ui.stranger.detail.friend.StrangeFriendDetailActivity;
import com.lanlador.im.widget.AudioPlayView;
import com.lanlador.im.widget.SectorProgressView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述：聊天界面的recycle视图adapter
 */
public class ChatAdapter extends MultipleAdapter<ChatContentDao> implements MultipleAdapter.OnBindViewListener<ChatContentDao> {

    private static final String TAG = "ChatAdapter";


    // 当前正在播放的语音消息
    private ChatContentDao currentContentDao;
    /**
     * View of the voice item now playing. It is paired with currentContentDao and replaced
     * whenever another clip starts, so the completion callback and stop calls act on the latest
     * one.
     */
    private AudioPlayView currentVoicePlayView;
    /**
     * Player handle returned by AudioUtil.startPlay. It is kept so the next click or stopPlayAudio
     * can hand it to AudioUtil.stopPlay.
     */
    private MediaPlayer player;

    /**
     * Same list passed to the superclass. Layout lookup, binding and the auto-play scan all read
     * it.
     */
    private List<ChatContentDao> data;
    /**
     * Copied into each message during binding. Value 1 shows the sender name, and value 2 changes
     * how status-5 notices are worded.
     */
    private int chatType;
    private Activity activity;
    /**
     * Table for this conversation. It records status 4 when a voice clip starts and is handed to
     * each MessageEdit.
     */
    private ChatContentTable chatContentTable;
    private String toId;

    /**
     * Rebuilt on every image preview, so its size before a rebuild has no lasting meaning.
     */
    private ArrayList<ImageBean> allPreviewList = new ArrayList<>();

    public ChatAdapter(Activity activity, String toId, int chatType, @NonNull List<ChatContentDao> data) {
        super(data);
        this.data = data;
        setBindViewListener(this);
        this.chatType = chatType;
        this.activity = activity;
        this.chatContentTable = new ChatContentTable(toId);
        this.toId = toId;
    }

    /**
     * 第一维：0 接收方，1 发送方
     * 第二维：
     * 0: 文本消息
     * 1：图片消息
     * 2：语音消息
     * 3：视频消息
     * 4：提示消息
     */
    private static final int[][] ITEMS_LAYOUT = {
            {
                    R.layout.chat_left_text_msg_recycle_item,
                    R.layout.chat_left_image_msg_recycle_item,
                    R.layout.chat_left_audio_msg_recycle_item,
                    R.layout.chat_left_video_msg_recycle_item,
                    R.layout.chat_left_notification_msg_recycle_item
            },
            {
                    R.layout.chat_right_text_msg_recycle_item,
                    R.layout.chat_right_image_msg_recycle_item,
                    R.layout.chat_right_audio_msg_recycle_item,
                    R.layout.chat_right_video_msg_recycle_item,
                    R.layout.chat_right_notification_msg_recycle_item
            }
    };

    @Override
    public int getItemViewLayout(int position) {
        ChatContentDao dao = data.get(position);
        ChatContentDao.checkOwnAndType(dao);
        return ITEMS_LAYOUT[dao.owner][dao.type];
    }

    @Override
    public void onBindView(ViewHolder holder, List<ChatContentDao> data, int position) {

        ChatContentDao dao = data.get(position);
        dao.chatType = chatType;
        // The first row has no predecessor, so setMessageTime always shows a time header for it.
        ChatContentDao prevContent = position == 0 ? null : data.get(position - 1);
        setMessageTime(holder, dao, prevContent);

        // 设置聊天提示消息的显示，如“14:00撤回一条不正确的消息”
        if (dao.type == 4) {
            holder.setText(R.id.chat_msg_content_v, dao.msg);
            return;
        }

        // The bound position is stored on the message. Voice playback later reads it to detect the
        // last row and to tell whether a click hit the clip already playing.
        dao.position = position;
        // 头像
        ImageLoader.loadWithRoundCorner(activity, dao.headUrl, UiUtil.dp2px(4),
                holder.getView(R.id.chat_head_icon_iv), R.mipmap.default_head_icon, 0);

        // Tapping the avatar opens a detail page only for messages whose src is not the logged-in
        // user.
        if (!UserHelper.getInstance().getUserId().equals(dao.src)) {
            holder.setOnClickListener(R.id.chat_head_icon_iv, view -> showContactDetail(dao));
        }

        holder.setVisibility(R.id.chat_msg_name_v, dao.chatType == 1 ? View.VISIBLE : View.GONE);
        // When senderName is empty or null, the name field is shown instead.
        holder.setText(R.id.chat_msg_name_v, TextUtils.isEmpty(dao.senderName) ? dao.name : dao.senderName);

        // 消息状态
        setMessageStatus(holder, dao);

        // 长按消息条目进行编辑
        MessageEdit messageEdit = new MessageEdit(holder.itemView.getContext(), toId,
                dao, chatContentTable, this, data);
        holder.setOnLongClickListener(R.id.chat_msg_content_v, messageEdit);

        if (dao.type == 0) {
            holder.setText(R.id.chat_msg_content_v, dao.msg);
        } else if (dao.type == 1) {
            ImageBean bean = getImageBean(dao.msg);
            // On tap, the bean's index is the number of image messages before this one in data.
            ImageLoader.loadWithRoundCorner(activity, dao.msg, UiUtil.dp2px(4),
                    holder.getView(R.id.chat_msg_content_v), 0, 0);
            holder.setOnClickListener(R.id.chat_msg_content_v, view -> {
                // The message's position is looked up in data when the tap happens rather than
                // taken from the bind. Items inserted after binding therefore still give the right
                // count; for example, with images at positions 1 and 4, tapping the second gives
                // index 1.
                bean.index = countImagesBefore(data, data.indexOf(dao));
                showImagePreview(bean);
            });
        } else {
            if (dao.type == 2) {
                setVoiceItem(holder, position, dao);
            }

            // 视频的左右侧条目
            if (dao.type == 3) {
                // The video's first frame is shown as the thumbnail. Both the thumbnail and the
                // play icon open the video preview with the video url and the owner.
                ImageLoader.loadWithRoundCorner(activity, dao.firstFrame, UiUtil.dp2px(4),
                        holder.getView(R.id.chat_msg_content_v), 0, 0);
                holder.setOnClickListener(R.id.chat_msg_content_v,
                        view -> PreviewVideoActivity.startAction(activity, dao.msg, dao.owner));
                holder.setOnClickListener(R.id.chat_video_play_iv,
                        view -> PreviewVideoActivity.startAction(activity, dao.msg, dao.owner));
            }
        }

    }

    /**
     * 获取图片消息浏览时所需的图片对象
     *
     * @param url 图片地址
     * @return 图片对象
     */
    private ImageBean getImageBean(String url) {
        ImageBean bean = new ImageBean(url);
        // Example: if the preview list already holds two images, this bean gets index 2.
        bean.index = allPreviewList.size();
        return bean;
    }

    /**
     * Counts type-1 messages in positions 0 up to position, not including it. A position of -1 or
     * 0 gives 0.
     */
    private int countImagesBefore(List<ChatContentDao> list, int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (list.get(i).type == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 查看好友或者陌生人详情
     *
     * @param dao 聊天信息实体类
     */
    private void showContactDetail(ChatContentDao dao) {
        // Looks up the contact by the message's src. When no contact is found, it shows an error
        // toast and stops.
        ContactsTable contactsTable = new ContactsTable();
        ContactDao contact = contactsTable.getContact(dao.src);
        if (contact == null) {
            ToastUtils.show("数据异常");
            Logger.e(TAG, "聊天列表查看好友详细 : contact is null!");
            return;
        }
        // Contact type 2 or Integer.MAX_VALUE opens the friend detail page with a UserTypeBean
        // built from the message. Every other type opens the stranger detail page with the contact
        // itself.
        if (contact.type == 2 || contact.type == Integer.MAX_VALUE) {
            UserTypeBean bean = new UserTypeBean();
            bean.name = dao.name;
            bean.headUrl = dao.headUrl;
            bean.chatType = 2;
            bean.src = dao.src;
            FriendDetailActivity.startAction(activity, bean);
        } else {
            StrangeFriendDetailActivity.startAction(activity, contact);
        }
    }

    /**
     * 显示消息的时间index
     *
     * @param dao         消息对象
     * @param prevContent 上一条消息对象
     * @param holder      holder
     */
    private void setMessageTime(ViewHolder holder, ChatContentDao dao, ChatContentDao prevContent) {
        String prevTimeString = "";
        String currentTimeString = "";

        if (prevContent != null) {
            // Both timestamps go through formatTimestamp and back through formatDate, so they are
            // compared at the precision the formatted string keeps.
            prevTimeString = TimeUtil.formatTimestamp(prevContent.timestamp, null);
        }
        if (dao != null) {
            currentTimeString = TimeUtil.formatTimestamp(dao.timestamp, null);
        }

        if (prevContent == null) {
            String timeString = TimeUtil.deleteYearAndSeconds(currentTimeString);
            holder.setVisibility(R.id.chat_time_tv, View.VISIBLE).setText(timeString);
            return;
        }

        long prevTimestamp = TimeUtil.formatDate(prevTimeString, null);
        long currentTimestamp = TimeUtil.formatDate(currentTimeString, null);
        // SECONDS.toSeconds returns its argument unchanged, so this difference is in whatever unit
        // formatDate returns, and that value is compared against 120.
        long secondsDiff = (TimeUnit.SECONDS.toSeconds(currentTimestamp)
                - TimeUnit.SECONDS.toSeconds(prevTimestamp));
        // 两条消息间隔在两分钟以上在会显示消息发送时间
        if (secondsDiff >= 120) {
            String timeString = TimeUtil.deleteYearAndSeconds(currentTimeString);
            holder.setVisibility(R.id.chat_time_tv, View.VISIBLE).setText(timeString);
        } else {
            holder.setVisibility(R.id.chat_time_tv, View.GONE);
        }
    }

    /**
     * 设置消息的状态
     *
     * @param dao    消息对象
     * @param holder holder
     */
    private void setMessageStatus(ViewHolder holder, ChatContentDao dao) {
        // Status 5 hides the message bubble and puts msg into the time view. In group-like chats
        // the text is prefixed with senderName, or with name only when senderName is null; an
        // empty senderName is not replaced here.
        if (dao.status == 5) {
            holder.setVisibility(R.id.chat_msg_content_ll, View.GONE);
            TextView timeTv = holder.getView(R.id.chat_time_tv);
            timeTv.setVisibility(View.VISIBLE);
            if (dao.chatType == 2) {
                timeTv.setText(dao.msg);
            } else {
                //自己发的
                if (1 == dao.owner) {
                    holder.setText(R.id.chat_time_tv, dao.msg).
                            setVisibility(View.VISIBLE);
                } else {
                    //对方发的
                    holder.setText(R.id.chat_time_tv, dao.senderName != null
                            ? dao.senderName + dao.msg : dao.name + dao.msg).setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.setVisibility(R.id.chat_msg_content_ll, View.VISIBLE);
        }
        //显示重发
        if (dao.owner != 1) {
            return;
        }

        // Status 2 shows the error icon and status 0 shows sending progress. Videos use the sector
        // view filled to percent, while other types use the plain progress bar.
        holder.setVisibility(R.id.chat_msg_status_error_iv, dao.status == 2 ? View.VISIBLE : View.GONE);
        if (dao.type == 3) {
            SectorProgressView progress = holder.getView(R.id.chat_video_upload_progress_spv);
            progress.setVisibility(dao.status == 0 ? View.VISIBLE : View.GONE);
            progress.setPercent(dao.percent);
        } else {
            holder.setVisibility(R.id.chat_msg_status_sending_pb,
                    dao.status == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setVoiceItem(ViewHolder holder, int position, ChatContentDao dao) {

        // Length is in milliseconds and truncated to whole seconds, with a minimum of 1. For
        // example, 2500 gives 2 and 800 gives 1.
        int duration = (int) ((dao.length) / 1000);
        if (duration <= 0) {
            duration = 1;
        }
        holder.setText(R.id.chat_audio_duration_tv, duration + "\"");

        // 对于接收的语音消息，控制其是否已处于已听状态的status dot是否显示
        if (dao.owner == 0) {
            // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift when
            // the dot is hidden.
            holder.setVisibility(R.id.chat_audio_msg_status_dot_v,
                    dao.status == 3 ? View.VISIBLE : View.INVISIBLE);
        }
        AudioPlayView audioPlayView = holder.getView(R.id.chat_msg_content_v);
        // Width grows 2.5 dp per second after truncation to an int. For example, 3 s gives 60 dp +
        // 7 dp, and 10 s gives 60 dp + 25 dp.
        audioPlayView.setWidth(UiUtil.dp2px(60) + UiUtil.dp2px((int) (duration * 2.5)));

        // 发送和接收的语音消息的头像、声波方向相反
        if (dao.owner == 1) { // 发送方
            audioPlayView.setLineColor(0);
            audioPlayView.setGravity(21);
        } else { // 接收方
            // Received clips get line color 1 when their status is 3 and color 2 otherwise.
            audioPlayView.setLineColor(dao.status != 3 ? 2 : 1);
            audioPlayView.setGravity(20);
        }

        audioPlayView.setOnClickListener(v -> {
            // 接收方点击后标记为已听
            if (dao.owner == 0) {
                holder.setVisibility(R.id.chat_audio_msg_status_dot_v, View.INVISIBLE);
                // The status is changed only in memory here. The table is updated below, and only
                // for messages with a non-negative id.
                dao.status = 4;
            }
            // Nothing is playing, so this clip starts directly. Otherwise the else branch either
            // stops the current clip or switches to this one.
            if (currentContentDao == null || !currentContentDao.isPlaying) {
                currentContentDao = dao;
                currentContentDao.isPlaying = true;
                currentVoicePlayView = audioPlayView;
                currentVoicePlayView.startPlay();
                Logger.d(TAG, "开始播放 : dao.id = " + currentContentDao.id);
                if (currentContentDao.id >= 0) {
                    chatContentTable.changeStatus(currentContentDao.msgId, 4);
                }
                // The completion callback reads the currentContentDao field as it is when playback
                // ends. The forward scan starts from this row's bound position and marks the first
                // voice message with status 3 for auto-play.
                player = AudioUtil.startPlay(currentContentDao.msg, player -> {
                    Logger.d(TAG, "onCompletion");
                    currentContentDao.isPlaying = false;
                    currentVoicePlayView.stopPlay();
                    // 当前最后一条播放结束，不用自动播放下一条
                    if (currentContentDao.position == (getItemCount() - 1)) {
                        return;
                    }
                    // 自动播放下一条
                    for (int i = position + 1; i < ChatAdapter.this.data.size(); i++) {
                        ChatContentDao content = ChatAdapter.this.data.get(i);
                        Logger.d(TAG, "content = " + content.msg);
                        if (content.type == 2
                                && content.status == 3) {
                            content.autoPlay = true;
                            // Rebinding that row reaches the autoPlay check at the end of
                            // setVoiceItem, which simulates a click on it.
                            notifyItemChanged(i);
                            break;
                        }
                    }
                });
            } else {
                Logger.d(TAG, "停止播放");
                // A click on the clip already playing stops it and does not restart it.
                if (currentContentDao.position == position) {
                    currentContentDao.isPlaying = false;
                    currentVoicePlayView.stopPlay();
                    AudioUtil.stopPlay(player);
                    return;
                }
                // 停止前一条播放
                currentContentDao.isPlaying = false;
                currentVoicePlayView.stopPlay();
                AudioUtil.stopPlay(player);

                // 播放当前条
                currentContentDao = dao;
                currentContentDao.isPlaying = true;
                currentVoicePlayView = audioPlayView;
                currentVoicePlayView.startPlay();
                Logger.d(TAG, "开始播放 : dao.id = " + currentContentDao.id);
                if (currentContentDao.id >= 0) {
                    chatContentTable.changeStatus(currentContentDao.msgId, 4);
                }
                player = AudioUtil.startPlay(currentContentDao.msg, player -> {
                    Logger.d(TAG, "onCompletion");
                    currentContentDao.isPlaying = false;
                    currentVoicePlayView.stopPlay();
                    // 当前最后一条播放结束，不用自动播放下一条
                    if (currentContentDao.position == (getItemCount() - 1)) {
                        return;
                    }
                    // 自动播放下一条
                    for (int i = position + 1; i < ChatAdapter.this.data.size(); i++) {
                        ChatContentDao content = ChatAdapter.this.data.get(i);
                        Logger.d(TAG, "content = " + content.msg);
                        if (content.type == 2
                                && content.status == 3) {
                            content.autoPlay = true;
                            notifyItemChanged(i);
                            break;
                        }
                    }
                });
            }
        });

        if (dao.autoPlay) {
            // The flag is cleared before the click so that the rebind triggered by playback does
            // not start the same clip again.
            dao.autoPlay = false;
            audioPlayView.performClick();
        }

    }

    /**
     * 停止播放语音消息
     */
    void stopPlayAudio() {
        // The player is stopped and the current item is marked as not playing.
        if (currentContentDao != null) {
            currentContentDao.isPlaying = false;
        }
        // The view stays null until the first voice click. currentContentDao is not cleared, so
        // the next click sees isPlaying false and starts fresh.
        if (currentVoicePlayView != null) {
            currentVoicePlayView.stopPlay();
        }
        AudioUtil.stopPlay(player);
    }

    /**
     * 显示图片预览
     *
     * @param bean 点击的图片
     */
    private void showImagePreview(ImageBean bean) {
        List<LocalMedia> selectList = new ArrayList<>();
        selectList.clear();
        // Rebuilding from data adds one bean per image message in order. Because getImageBean uses
        // the list size, each bean's index equals its position in allPreviewList.
        allPreviewList.clear();
        for (ChatContentDao content : data) {
            if (content.type == 1) {
                allPreviewList.add(getImageBean(content.msg));
            }
        }
        for (int i = 0; i < allPreviewList.size(); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(allPreviewList.get(i).url);
            selectList.add(media);
        }
        // Opens the external preview at the tapped image's index over all chat images, with
        // download disabled and Glide as the loader.
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .loadImageEngine(new GlideImageEngine())
                .openExternalPreview(bean.index, selectList);
    }


}
