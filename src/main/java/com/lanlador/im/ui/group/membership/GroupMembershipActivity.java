/*
 * Shows a group's members in two tabs, a silence fragment and an uncaged fragment, both created
 * for the group ID passed in the intent. It asks GroupDetailsViewModel for the group's uncaged
 * member IDs and for its full member list. Once both answers are in, members whose userId is in
 * the ID list go to the uncaged tab and the rest go to the silence tab.
 */
package com.lanlador.im.ui.group.membership;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.example.shuoim.R;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.ui.group.detail.GroupDetailsViewModel;
import com.lanlador.im.ui.group.membership.silence.GroupSilenceFragment;
import com.lanlador.im.ui.group.membership.uncaged.GroupUncagedFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupMembershipActivity extends BaseActivity<GroupMembershipDelegate> {
    private static final String TAG = "GroupMembershipActivity";
    /**
     * The group ID travels in the extra keyed "GroupMembershipActivity", which onCreate reads
     * back.
     */
    public static void startAction(Context context,String groupID){
        Intent intent=new Intent(context,GroupMembershipActivity.class);
        intent.putExtra("GroupMembershipActivity",groupID);
        context.startActivity(intent);
    }
    private List<Fragment> fragments = new ArrayList<>();
    private String mGroupId;
    private GroupDetailsViewModel viewModel;
    private GroupSilenceFragment silenceFragment;
    private GroupUncagedFragment uncagedFragment;
    private List<String> silentIDs = new ArrayList<>();
    private List<ContactDao> memberAll = new ArrayList<>();
    private List<ContactDao> memberuncageds = new ArrayList<>();
    /**
     * Stays false until the first of the two view-model results arrives; after that every result
     * triggers a split, so the first split waits for both lists.
     */
    private boolean isDecide = false;

    @Autowired
    UserService userService;

    public GroupMembershipActivity() {
        // Runs ARouter injection in the constructor, so userService is set before onCreate.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected Class<GroupMembershipDelegate> getDelegateClass() {
        return GroupMembershipDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getStringExtra("GroupMembershipActivity");
        String[] titles = getResources().getStringArray(R.array.groupSilenceTab);

        silenceFragment = (GroupSilenceFragment) GroupSilenceFragment.newInstance(mGroupId);
        uncagedFragment = (GroupUncagedFragment) GroupUncagedFragment.newInstance(mGroupId);

        fragments.add(silenceFragment);
        fragments.add(uncagedFragment);
        viewDelegate.setViewPager(getSupportFragmentManager(), fragments, titles);

        viewModel = ViewModelProviders.of(this).get(GroupDetailsViewModel.class);
        viewModel.getUncagedMemberLiveData().observe(this, uncagedIDs -> {
            silentIDs.clear();
            // Stores the IDs whose members belong in the uncaged tab.
            silentIDs.addAll(uncagedIDs);
            if (isDecide) {
                decideSilenceData();
            } else
                isDecide = true;
        });


        viewModel.getGroupMemberLiveData().observe(this, familyBeans -> {
            memberAll.clear();
            memberAll.addAll(familyBeans);
            if (isDecide) {
                decideSilenceData();
            } else
                isDecide = true;
        });

        // Both requests start after the observers are attached, so their results reach the
        // observers above.
        viewModel.getUncagedMemberData(mGroupId);
        viewModel.getGroupMemberFamilyData(mGroupId,null);
    }

    /**
     * Worked example: IDs [u2] with members u1, u2 and u3 put u2 in the uncaged tab and u1 and u3
     * in the silence tab; an ID with no matching member is skipped.
     */
    private void decideSilenceData() {
        memberuncageds.clear();
        if (silentIDs.size() > 0) {
            for (String silentID : silentIDs) {
                for (ContactDao beanCount : memberAll) {
                    if(silentID.equals(beanCount.userId)){
                        memberuncageds.add(beanCount);
                    }
                }
            }
        }

        // memberAll itself loses the matched members and is then handed to the silence tab.
        memberAll.removeAll(memberuncageds);
        uncagedFragment.setUpdateData(memberuncageds);
        silenceFragment.setUpdateData(memberAll);
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> {GroupMembershipActivity.this.finish();});
    }
}
