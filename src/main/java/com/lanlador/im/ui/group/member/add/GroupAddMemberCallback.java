/*
 * IM callback for an add-members request sent by GroupAddMemberFragment. Each reply is handled on
 * the main thread. On code C10000 it toasts, publishes the invited contacts to the shared
 * ViewModel, disables them in the fragment's list, redraws and pops the back stack. Any other code
 * shows the server's "msg". Send failures are only printed.
 */
package com.lanlador.im.ui.group.member.add;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.AppExecutors;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.net.netty.MessageManager;

import java.util.List;

class GroupAddMemberCallback implements MessageManager.IMCallback {
    private static final String TAG = "GroupAddMemberFragment";
    final GroupAddMemberFragment fragment;

    GroupAddMemberCallback(GroupAddMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable cause) {
        cause.printStackTrace();
    }

    @Override
    public void OnReceive(JSONObject jsonObject) {
        Logger.d(TAG,"add group member : " + jsonObject);
        AppExecutors.getInstance().mainThread().execute(() -> {
            if(jsonObject.getInteger("code") == ImStatus.C10000.getCode()){
                ToastUtils.show("邀请成功");

                //被邀请人 列表
                List<ContactDao> checkedFriends = fragment.getCheckedFriends();
                //将邀请成员 保存
                fragment.groupDetailsViewModel.getNewMembers().postValue(checkedFriends);

                //更新禁用好友 ，刷新UI
                for(ContactDao dto: checkedFriends){
                    // getCheckedFriends returns the same objects held in friends, so indexOf finds
                    // each one. Disabling it keeps it from being sent again.
                    fragment.friends.get(fragment.friends.indexOf(dto)).enabled = false;
                }
                fragment.viewDelegate.notifyDataSetChanged(fragment.friends);
                // Pops only when the fragment is still attached to an activity.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }

            }else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        });

    }
    @Override
    public void onSuccess() { }
}
