/*
 * Shows the conversation list from the local ChatList table and opens a chat on tap. The list is
 * re-read from the database on resume and whenever MessageHelper or GroupHelper publish a change.
 * Each read replaces the whole list; the query runs on the disk executor and the swap on the main
 * thread.
 */
package com.lanlador.im.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.AppExecutors;
import com.briviria.view.TitleView;
import com.example.shuoim.R;
import com.lanlador.im.adpter.InformationListAdapter;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.helper.group.GroupHelper;
import com.lanlador.im.helper.message.MessageHelper;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.im.ui.contacts.ContactsActivity;
import com.lanlador.im.utils.ChatListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息（会话列表）：本地 ChatList 表中的会话，最新的在上面；点击进入聊天
 */
public class ChatListFragment extends Fragment {

    /**
     * The list shows what queryChatList returns for (0, PAGE_SIZE); no later page is requested.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * The adapter was given this same list, so it is changed only on the main thread and each
     * change is followed by a notify.
     */
    private final List<ChatDao> chats = new ArrayList<>();
    private InformationListAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_list_fragment, container, false);
        TitleView titleView = view.findViewById(R.id.chat_list_title_tv);
        titleView.setTitleText(R.string.chat_list_title);
        titleView.addRightIcon(R.mipmap.im_contacts_and_add_icon, v -> ContactsActivity.startAction(getActivity()));
        emptyView = view.findViewById(R.id.chat_list_empty_tv);

        RecyclerView recyclerView = view.findViewById(R.id.chat_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InformationListAdapter(getActivity(), R.layout.chat_list_recycle_item, chats);
        // The position indexes chats directly because the adapter renders this same list.
        adapter.setOnItemClickListener((a, v, position) -> openChat(chats.get(position)));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 收到消息、群信息变更、撤回时，数据库已更新，重新读取
        MessageHelper.getInstance().getChatListMessage().observe(getViewLifecycleOwner(), chat -> loadChats());
        MessageHelper.getInstance().getRecallMessage().observe(getViewLifecycleOwner(), content -> loadChats());
        // Each observer is bound to the view's lifecycle, so it stops when the view is destroyed
        // and is added again for a new view.
        GroupHelper.getInstance().getGroupInfo().observe(getViewLifecycleOwner(), chat -> loadChats());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made while another screen was on top are picked up,
        // such as the unread counts ChatActivity clears.
        loadChats();
    }

    private void loadChats() {
        AppExecutors.getInstance().diskIO().execute(() -> {
            // The new rows are read into their own list first, so chats is never left holding a
            // partial result.
            List<ChatDao> latest = ChatListHelper.getInstance().queryChatList(0, PAGE_SIZE);
            AppExecutors.getInstance().mainThread().execute(() -> {
                chats.clear();
                chats.addAll(latest);
                // Guard for a view that does not exist yet; once it does, the empty placeholder is
                // shown only when there are zero conversations.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        });
    }

    private void openChat(ChatDao chat) {
        UserTypeBean bean = new UserTypeBean();
        bean.src = chat.src;
        bean.name = chat.name;
        bean.headUrl = chat.headUrl;
        bean.owner = chat.owner;
        // Any type other than group is opened as a friend chat, matching ChatActivity's own
        // handling.
        bean.chatType = chat.type == ChatDao.ChatType.group ? ChatDao.ChatType.group : ChatDao.ChatType.friend;
        ChatActivity.startAction(getActivity(), bean);
    }
}
