/*
 * Shows chat-history search results for one friend inside a ChatRecordIndexActivity. startAction
 * stores the friend id in the arguments, and onCreateView reads it back, inflates the layout,
 * wires the RecyclerView and registers the fragment as the activity's search listener. Each
 * updateSearchData call from the activity replaces the shared list with ChatContentHelper's fuzzy
 * query result, toggles the empty placeholder and refreshes the adapter. onStop empties the list,
 * so returning to the search screen starts blank.
 */
package com.lanlador.im.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.TimeUtil;
import com.briviria.view.recyclerview.ViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.ui.ChatRecordIndexActivity;
import com.lanlador.im.utils.ChatContentHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordFragment extends Fragment implements ChatRecordIndexActivity.IUpdateSearDataListener {
    private ChatRecordIndexActivity activity;
    private RecyclerView mRv;
    private ChatRecordAdapte adapte;
    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private List<ChatContentDao> chatContentList = new ArrayList<>();
    private String friendId;
    private ViewHolder holder;

    public static Fragment startAction(String friendId) {
        Fragment fragment = new ChatRecordFragment();
        Bundle bundle = new Bundle();
        // The "USER_ID" key must match the one read in onCreateView.
        bundle.putString("USER_ID", friendId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, friendId stays null and is passed to the query as it is.
            friendId = bundle.getString("USER_ID");
        }
        View view = inflater.inflate(R.layout.chat_record_search_fragment, container, false);
        // The holder wraps the fragment root and is used only to show or hide the empty
        // placeholder.
        holder = new ViewHolder(getContext().getApplicationContext(), view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The cast requires the host to be a ChatRecordIndexActivity; any other host throws
        // ClassCastException here.
        activity = (ChatRecordIndexActivity) getActivity();
        mRv = view.findViewById(R.id.chat_record_rv);
        adapte = new ChatRecordAdapte(getActivity(), R.layout.chat_record_index_item, chatContentList);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(adapte);
        // Registration comes after the adapter exists, so a search callback from the activity
        // always finds a ready adapter.
        activity.setUpdateSearDataListener(this);
    }


    @Override
    public void updateSearchData(String serachContent) {
        chatContentList.clear();
        // The query result fully replaces the old rows; a search matching three messages shows
        // exactly those three.
        List<ChatContentDao> tempData = ChatContentHelper.getInstance().quaryVagueChatContent(friendId, serachContent);
        chatContentList.addAll(tempData);
        // An empty result shows the chat_record_empty placeholder, and any result hides it.
        if (chatContentList != null && chatContentList.size() > 0) {
            holder.setVisibility(R.id.chat_record_empty, View.GONE);
        } else {
            holder.setVisibility(R.id.chat_record_empty, View.VISIBLE);
        }

        adapte.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 返回搜索界面的时候 要清除 数据列表
        chatContentList.clear();
        adapte.notifyDataSetChanged();
    }

    /**
     * Binds each ChatContentDao row: sender name, message text, formatted timestamp and avatar.
     */
    public static class ChatRecordAdapte extends BaseQuickAdapter<ChatContentDao, BaseViewHolder> {
        Context mContext;

        public ChatRecordAdapte(Context context, int layoutResId, @Nullable List<ChatContentDao> data) {
            super(layoutResId, data);
            mContext = context;

        }

        @Override
        protected void convert(BaseViewHolder helper, ChatContentDao item) {
            ImageView headView = helper.getView(R.id.chat_record_user_head_iv);
            helper.setText(R.id.chat_record_user_name_tv, item.name);
            helper.setText(R.id.chat_record_content_tv, item.msg);
            helper.setText(R.id.chat_record_time_tv, TimeUtil.formatTimestamp(item.timestamp, null));
            // The default head image serves as both the loading placeholder and the error image.
            ImageLoader.load(mContext, item.headUrl, headView, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        }
    }
}
