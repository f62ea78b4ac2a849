/*
 * Verification-message list. Pages of VerifyMessageDao are loaded from VerifyListViewModel into a
 * list shared with the delegate's RecyclerView. New messages from MessageHelper are merged into
 * that list, and accepted states are synced from the detail screen and from accept events. An item
 * tap goes through itemClickListener and is routed by status and type. The accept control reaches
 * onCheckedChanged, which sends a group or friend verification through IMClient. onDestroy resets
 * the unread verification count.
 */
package com.lanlador.im.ui.friend.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.VerifyMessageDao;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.db.VerifyMessageTable;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.helper.message.MessageHelper;
import com.lanlador.im.helper.system.SystemHelper;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;
import com.lanlador.im.ui.friend.verify.detail.VerifyDetailFragment;
import com.lanlador.im.ui.stranger.search.SearchStrangerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 验证消息列表界面
 * </pre>
 */
public class VerifyListActivity extends BaseActivity<VerifyListDelegate> implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "VerifyListActivity";

    /**
     * Filled by the ARouter injection in the constructor.
     */
    @Autowired UserService userService;

    /**
     * Page size; list.size() is the offset, so with 10 rows shown the next request is
     * fetchVerifyMessages(10, 10).
     */
    private static final int PAGE_COUNT = 10;

    /**
     * Shared with the delegate's adapter, so it is changed in place and each change is followed by
     * a positional notify.
     */
    private List<VerifyMessageDao> list = new ArrayList<>();

    private VerifyListViewModel viewModel;

    public VerifyListActivity() {
        // Injection runs in the constructor, so userService is set before onCreate or any callback
        // uses it.
        ARouter.getInstance().inject(this);
    }

    public static void startAction(Activity startActivity) {
        Intent intent = new Intent(startActivity, VerifyListActivity.class);
        startActivity.startActivity(intent);

    }

    @Override
    protected Class<VerifyListDelegate> getDelegateClass() {
        return VerifyListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDelegate.initTitleView(view -> {
            this.finish();
        });

        // The load-more lambda reads viewModel only when it runs, after the assignment below.
        viewDelegate.initRecyclerView(list, this, () -> {
            viewModel.fetchVerifyMessages(list.size(), PAGE_COUNT);
        }, itemClickListener);

        viewModel = ViewModelProviders.of(this).get(VerifyListViewModel.class);
        // The first request uses offset 0 because the list is still empty.
        viewModel.getVerifyMessages(list.size(), PAGE_COUNT).observe(this, verifys -> handleSuccess(verifys));
        viewModel.getSelectedVerifyMessage().observe(this, dao -> {
            // 修改状态后要同步下
            for (int i = 0; i < list.size(); i++) {
                VerifyMessageDao d = list.get(i);
                if (d.src.equals(dao.src)) {
                    d.status = 1;// 改为已同意
                    viewDelegate.notifyItemChanged(i);
                    return;
                }
            }
        });

        MessageHelper.getInstance().getVerificationMessage().observe(this, dao -> handleNewMessage(dao));

        MessageHelper.getInstance().getAcceptMessage().observe(this, dao -> {
            Logger.d(TAG, "dao = " + JSON.toJSONString(dao));
            for (int i = 0; i < list.size(); i++) {
                VerifyMessageDao d = list.get(i);
                if (d != null) {
                    // For chatType 2 the row src is matched against the event src; for chatType 1
                    // it is matched against groupId. Every matching row is updated.
                    if ((dao.chatType == 2 && d.src.equals(dao.src)) || (dao.chatType == 1 && d.src.equals(dao.groupId))) {
                        d.status = 1;// 改为已同意
                        viewDelegate.notifyItemChanged(i);
                    }
                }
            }
        });

    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.tv_search,view -> {
            SearchStrangerActivity.startAction(this);
        });
    }

    /**
     * Rows already listed, as judged by equals, are dropped before appending. The index advances
     * only when nothing is removed, so with [a, b, c] and b already shown, [a, c] is inserted at
     * the old end.
     */
    private void handleSuccess(List<VerifyMessageDao> verifys) {
        // 去掉列表中已有的消息
        int i = 0;
        while (i < verifys.size()) {
            if (this.list.contains(verifys.get(i))) {
                verifys.remove(i);
            } else {
                i++;
            }
        }
        int startPosition = this.list.size();
        this.list.addAll(verifys);
        viewDelegate.notifyItemRangeInserted(startPosition, verifys.size());
    }


    /**
     * 接收到新的验证消息
     */
    private void handleNewMessage(VerifyMessageDao dao) {
        if (dao == null) return;
        // A known message takes its old slot in place of the stored copy; an unknown one is added
        // at the top.
        if (list.contains(dao)) {
            int index = list.indexOf(dao);
            list.remove(dao);
            list.add(index, dao);
            viewDelegate.notifyItemChanged(index);
        } else {
            list.add(0, dao);
            viewDelegate.notifyItemInserted(0);
        }
    }

    /**
     * The second argument is used as the list index. Status 0 or 2 opens the detail sheet. Status
     * 1 with type 23 opens friend detail, and status 1 with type 7 shows a toast. Every other
     * combination does nothing.
     */
    private RadioGroup.OnCheckedChangeListener itemClickListener = (RadioGroup group, final int position) -> {
        final VerifyMessageDao dao = list.get(position);
        if (dao.status == 0 || dao.status == 2) {
            // 去详情
            VerifyDetailFragment.startAction(getSupportFragmentManager(), list.get(position));
            return;
        }
        if (dao.status == 1 && dao.type == 23) {
            // 去好友信息界面
            UserTypeBean userTypeBean = new UserTypeBean();
            userTypeBean.name = dao.name;
            userTypeBean.headUrl = dao.headUrl;
            userTypeBean.chatType = 2;
            // The friend detail screen is keyed by the sender id, not by the message src.
            userTypeBean.src = dao.sendId;
            FriendDetailActivity.startAction(this, userTypeBean);
        }
        if (dao.status == 1 && dao.type == 7) {
            ToastUtils.show("该群已添加");
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, final int position) {
        final VerifyMessageDao dao = list.get(position);
        IMMessage message;
        // Type 7 sends a group verification using both src and sendId; every other type sends a
        // friend verification using src only.
        if (dao.type == 7) {
            message = IMFactory.verifyGroup(userService.getUserId(), dao.src, dao.sendId);
            IMClient.getInstance().send(message, new MessageManager.AbsIMCallback() {
                @Override
                public void OnReceive(JSONObject data) {
                    Logger.d(TAG, "data = " + data);
                    Integer code = data.getInteger("code");
                    // Only the C10000 status marks the contact and the message as 1 in the tables
                    // and in memory. The refresh is then posted to the main thread with
                    // runOnUiThread.
                    if (code == ImStatus.C10000.getStatus()) {
                        // 修改群消息状态
                        new ContactsTable().changeContactType(dao.src, 1);
                        new VerifyMessageTable().changeMessageStatus(dao.src, 1);
                        dao.status = 1;// 改为已同意

                        runOnUiThread(() -> {
                            viewDelegate.notifyItemChanged(position);
                        });
                    }
                }
            });
        } else {
            message = IMFactory.verifyFriend(userService.getUserId(), dao.src);
            IMClient.getInstance().send(message, new MessageManager.AbsIMCallback() {
                @Override
                public void OnReceive(JSONObject data) {
                    // The friend branch only logs the reply; the row is updated later through the
                    // accept-message observer.
                    Logger.d(TAG, "data = " + data);
                }
            });

        }

    }


    @Override
    protected void onDestroy() {
        // The unread verification count is reset to 0 when the screen is destroyed.
        SystemHelper.getInstance().getUnreadVerifyMessageCount().setValue(0L);
        super.onDestroy();
    }
}
