/*
 * Searches the chat records of one friend or group. The friend id and type come from extras keyed
 * TAG and "TYPE", and type 1 shows the group-member entry. Typing toggles the clear icon.
 * Submitting trims the text, hides the keyboard, puts ChatRecordFragment into the frame if it is
 * not already added, and 500 ms later hands the query to the listener set through
 * setUpdateSearDataListener. Blanking the text pops the back stack, which removes the fragment a
 * search pushed.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.example.shuoim.R;
import com.lanlador.im.ui.fragment.ChatRecordFragment;

public class ChatRecordIndexActivity extends BaseTitleActivity {
    /**
     * Also used as the intent extra key for the friend id.
     */
    public static final String TAG = "ChatRecordIndexActivity";
    private TextView mTvSearchComit;
    private EditText mEtRecord;
    private ImageView mIvClean;
    private String friendId;
    private TextView mTvGroup;
    /**
     * Stays 0 when no friend id extra is present, because TYPE is read only inside that branch.
     */
    private int type;
    private Fragment fragment;
    /**
     * Null until setUpdateSearDataListener is called; a delayed search that fires while it is null
     * is dropped.
     */
    private IUpdateSearDataListener listener;

    public static void startAction(Context context, String friendId, int type) {
        Intent intent = new Intent(context, ChatRecordIndexActivity.class);
        intent.putExtra(ChatRecordIndexActivity.TAG, friendId);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.chat_record_index_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The type is read only alongside a present friend id. Its default of -1 applies only when
        // the friend id exists but TYPE does not.
        if (intent != null && intent.getStringExtra(TAG) != null) {
            friendId = intent.getStringExtra(TAG);
            type = intent.getIntExtra("TYPE", -1);
        }
        setTitle(R.string.chat_record_index_title);
        mTvSearchComit = holder.getView(R.id.search_tv_commit);
        mEtRecord = holder.getView(R.id.et_search);
        mIvClean = holder.getView(R.id.iv_clean);
        mTvGroup = holder.getView(R.id.chat_record_group_member_tv);
        mTvSearchComit.setVisibility(View.VISIBLE);
        mEtRecord.addTextChangedListener(new SearChTextTextWatcher());
        // The fragment is created up front but only attached by the first search.
        fragment = ChatRecordFragment.startAction(friendId);

        mIvClean.setOnClickListener((v) -> {
            mEtRecord.setText("");
        });
        mTvSearchComit.setOnClickListener((v) -> {
            commitSearch();
        });

        // Only type 1 shows the group-member entry. For example, ChatPersonalDetailActivity passes
        // 2, so it is hidden.
        if (type == 1) {
            mTvGroup.setVisibility(View.VISIBLE);
        } else {
            mTvGroup.setVisibility(View.GONE);
        }

        mTvGroup.setOnClickListener((view -> {

        }));

        findViewById(R.id.chat_record_date_tv).setOnClickListener((view -> {

        }));

        findViewById(R.id.chat_record_picture_video_tv).setOnClickListener((view -> {

        }));

        findViewById(R.id.chat_record_file_tv).setOnClickListener((view -> {

        }));

        findViewById(R.id.chat_record_link_tv).setOnClickListener((view -> {

        }));
    }

    private void commitSearch() {
        KeyBoardUtils.hideSoftInput(this);
        // Whitespace-only input trims to empty. It and a missing friend id both stop here, after
        // the keyboard has been hidden.
        String content = mEtRecord.getText().toString().trim();
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(friendId)) {
            return;
        }
        if (fragment == null) {
            fragment = ChatRecordFragment.startAction(friendId);
        }
        // The isAdded check keeps repeated searches from pushing extra back stack entries for the
        // same fragment.
        if (!fragment.isAdded()) {
            onFragmentReplace(fragment);
        }

        // commit() is asynchronous, so the query is delivered after 500 ms on the decor view. The
        // listener field is read when the delay fires, not at submit time.
        getWindow().getDecorView().postDelayed(() -> {
            if (listener != null) {
                listener.updateSearchData(content);
            }
        }, 500);

    }

    /**
     * Every replace is pushed on the back stack. A search adds an entry only when the fragment is
     * not already shown, and clearing the text pops one.
     */
    public void onFragmentReplace(Fragment fragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.addToBackStack(null);
        beginTransaction.replace(R.id.chat_record_frame_layout, fragment).commit();
    }

    public void setUpdateSearDataListener(IUpdateSearDataListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the trimmed, non-empty query from commitSearch.
     */
    public interface IUpdateSearDataListener {
        void updateSearchData(String content);
    }

    public class SearChTextTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any non-blank text shows the clean icon. Blank text, including "   " or the clean
            // icon's setText(""), pops the back stack and hides the icon.
            if (s.toString().trim().length() > 0) {
                mIvClean.setVisibility(View.VISIBLE);
            } else {
                getSupportFragmentManager().popBackStack();
                mIvClean.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
