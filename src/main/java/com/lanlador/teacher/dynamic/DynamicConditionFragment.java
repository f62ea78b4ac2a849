/*
 * Shows a feed of moments backed by a local database: the view model's database query drives the
 * list, and network results are written into the database rather than shown directly. Setup in
 * init is delayed until the view exists and the fragment has first been made visible. User actions
 * store pending values in fields, such as the moment to delete, the praise state, the comment text
 * and the reply target, before calling the view model. The observers on its result LiveData then
 * read those fields to finish the local record. Refreshing asks for moments newer than the
 * timestamp stored under key 110.
 */
package com.lanlador.teacher.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.common.dialog.DialogFactory;
import com.common.helper.UserHelper;
import com.common.widget.SoftKeyBoardListener;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.db.dynamicCondition.entity.DynamicUpdateTime;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.dynamic.DynamicConditionHistoryBean;
import com.lanlador.teacher.dao.dynamic.DynamicConditionNewBean;
import com.lanlador.teacher.dynamic.adapter.DynamicAdapter;
import com.lanlador.teacher.dynamic.adapter.DynamicCommentAdapter;
import com.lanlador.teacher.dynamic.adapter.DynamicPraiseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicConditionFragment extends BaseFragment<DynamicConditionFragmentDelegate> implements DynamicAdapter.OnOperationClickListener, DynamicAdapter.OnAdapterUpdateListener {
    /**
     * TAG doubles as the argument key for the page type.
     */
    private static final String TAG = "DynamicConditionFragment";
    /**
     * isFirstVisibleHint stays true until the first visible hint, and isFirstCreate turns false
     * once the view exists; init runs when the second of these two events happens.
     */
    boolean isFirstVisibleHint = true;
    boolean isFirstCreate = true;
    private DynamicConditionViewModel viewModel;
    private BaseDatabase mDynamicDatabase;
    /**
     * The -1 default is overwritten in onCreate with the page type from the arguments.
     */
    private int mCurrentIndex = -1;
    private String mMomentId;
    /**
     * Set to 1 for a checked praise and 0 for an unchecked one, then read and reset to 0 by the
     * praise result observer.
     */
    private int mPraiseState;
    /**
     * Id of the moment whose deletion is pending; the delete observer uses it and then clears it.
     */
    private String mDid;
    /**
     * Comment text captured at submit and copied into the stored comment when the server result
     * arrives.
     */
    private String mCommentContent;
    /**
     * An empty value means a plain comment, and a set value means a reply to that user; it is
     * cleared when the keyboard hides.
     */
    private String mUserId;
    /**
     * The reply target copied into toUserId; it is cleared after either kind of comment is stored,
     * not when the keyboard hides.
     */
    private String mCommentToUserId;
    private String mStudentUserId;
    /**
     * Maps a row view to the action that detaches its current observer, so a view has at most one
     * live observer registered through observeFor.
     */
    private final Map<View, Runnable> mRowObservers = new ArrayMap<>();

    /** Observes for one row's view, first removing the observer that view had before. */
    private <T> void observeFor(View key, LiveData<T> liveData, Observer<T> observer) {
        // When a recycled row is rebound to another moment, dropping the old observer first stops
        // the previous moment's data from also writing into this view and keeps observers from
        // piling up.
        Runnable old = mRowObservers.remove(key);
        if (old != null) {
            old.run();
        }
        // The fragment itself is the lifecycle owner, so these observers are also removed when the
        // fragment is destroyed.
        liveData.observe(this, observer);
        mRowObservers.put(key, () -> liveData.removeObserver(observer));
    }

    /**
     * Passes the page type and student id as arguments, which the framework restores together with
     * the fragment.
     */
    public static Fragment startAction(int pageType, String studentUserId) {
        Fragment fragment = new DynamicConditionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, pageType);
        bundle.putString("STUDENT_USER_ID", studentUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<DynamicConditionFragmentDelegate> getDelegateClass() {
        return DynamicConditionFragmentDelegate.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires arguments set by startAction; getArguments returns null for a fragment
        // created without them.
        mCurrentIndex = getArguments().getInt(TAG);
        mStudentUserId = getArguments().getString("STUDENT_USER_ID");
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the visible hint arrived before the view was created, the flag was already cleared,
        // so init runs here.
        isFirstCreate = false;
        if (!isFirstVisibleHint){
            init();
        }
    }

    /**
     * viewPager嵌套fragment获取设置可见状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint before the view exists skips init here and leaves it to onViewCreated.
        if (isVisibleToUser && isFirstVisibleHint && !isFirstCreate) {
            init();
        }
        // Only a visible hint clears the flag; hints with false leave it set, so init still waits
        // for the first visible one.
        if (isVisibleToUser && isFirstVisibleHint) {
            isFirstVisibleHint = false;
        }
    }




    /**
     * Observers are bound to the view lifecycle owner, so they stop when the view is destroyed.
     */
    private void init() {
        mDynamicDatabase = BaseDatabase.getInstance();
        viewModel = ViewModelProviders.of(this).get(DynamicConditionViewModel.class);
        // Any error only stops the refresh spinner.
        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), s -> viewDelegate.getSmart().finishRefresh());
        viewModel.getHistoryLiveData().observe(getViewLifecycleOwner(), dao -> {
            if (dao != null) {
                // History is written to the database, and the list then updates through the
                // database query observer below.
                saveDynamicConditionHistory(dao.resultList);
            }
        });
        viewModel.getNewDynamicLiveData().observe(getViewLifecycleOwner(), dao -> {
            // A null body is ignored by saveDynamicConditionNew, but the spinner is stopped in
            // every case.
            saveDynamicConditionNew(dao);
            viewDelegate.getSmart().finishRefresh();
        });
        // The list comes from the database for this page type and student. An empty or null result
        // triggers a server history fetch, and once those rows are inserted the next emission is
        // no longer empty, so the fetch does not repeat.
        viewModel.getDynamicData(mDynamicDatabase.conditionDao(), mCurrentIndex, mStudentUserId).observe(getViewLifecycleOwner(), list -> {
            Logger.d(TAG, "DynamicData=" + list);
            viewDelegate.submitList(list);
            if (list == null || list.size() <= 0) {
                viewModel.getDynamicConditionHistoryData(DynamicConditionFragment.this);
            }
        });
        viewModel.getOperateDeleteLiveData().observe(getViewLifecycleOwner(), b ->{
            // The emitted value is not read; the moment named by mDid is removed together with its
            // comments and praises, and mDid is cleared.
            mDynamicDatabase.conditionDao().deleteDynamic(mDid);
            mDynamicDatabase.commentDao().deleteMomentComment(mDid);
            mDynamicDatabase.praiseDao().deleteMomentPraise(mDid);
            mDid = "";
        });
        viewModel.getOperatePraiseLiveData().observe(getViewLifecycleOwner(), data ->{
            // The server result is completed locally with the state chosen at click time, the
            // current user and the current timestamps before it is inserted.
            data.state = mPraiseState;
            data.docType = "momentPraise";
            data.userId = UserHelper.getInstance().getUserId();
            data.createTime = DateTimeUtil.getTimesTamp();
            data.updateTime = DateTimeUtil.getTimesTamp();
            mDynamicDatabase.praiseDao().insert(data);
            mPraiseState = 0;
        });
        // The plain-comment result takes the text stored at submit, then both pending fields are
        // cleared.
        viewModel.getOperateCommentLiveData().observe(getViewLifecycleOwner(), data ->{
            data.userId = UserHelper.getInstance().getUserId();
            data.state = 1;
            data.content = mCommentContent;
            data.createTime = DateTimeUtil.getTimesTamp();
            data.updateTime = DateTimeUtil.getTimesTamp();
            mDynamicDatabase.commentDao().insert(data);
            mCommentContent = "";
            mCommentToUserId = "";
        });
        viewModel.getOperateCommentReplyLiveData().observe(getViewLifecycleOwner(), data ->{
            data.userId = UserHelper.getInstance().getUserId();
            // A reply differs from a plain comment only by toUserId, which comes from the reply
            // target chosen at click time.
            data.toUserId = mCommentToUserId;
            data.state = 1;
            data.content = mCommentContent;
            data.createTime = DateTimeUtil.getTimesTamp();
            data.updateTime = DateTimeUtil.getTimesTamp();
            mDynamicDatabase.commentDao().insert(data);
            mCommentContent = "";
            mCommentToUserId = "";
        });
        // Comment-delete results get no handling here; onDeleteComment already removed the local
        // row.
        viewModel.getOperateDeleteCommentLiveData().observe(getViewLifecycleOwner(), data ->{

        });
    }

    /**
     * 查询新的动态
     */
    private void onByTheTimeUpdate() {
        // Reads the timestamp that saveUpdateTime stores under the same key 110; if the query
        // returns null, String.valueOf sends the text "null".
        Long updateTime = mDynamicDatabase.updateTimeDao().queryUpdateTime(110);
        viewModel.getDynamicConditionNewData(this, String.valueOf(updateTime), 1, "");
    }

    /**
     * 保存新的动态
     *
     * @param dao
     */
    private void saveDynamicConditionNew(DynamicConditionNewBean.DataDao dao) {
        // A null body is ignored, and each non-empty list is inserted and then has its users
        // requested.
        if (dao == null) {
            return;
        }
        if (dao.momentEoList != null && dao.momentEoList.size() > 0) {
            mDynamicDatabase.conditionDao().insert(dao.momentEoList);
            handleDynamic(dao.momentEoList);
        }
        if (dao.momentPraiseEoList != null && dao.momentPraiseEoList.size() > 0) {
            mDynamicDatabase.praiseDao().insert(dao.momentPraiseEoList);
            handlePraiseUser(dao.momentPraiseEoList);
        }
        if (dao.momentCommentEoList != null && dao.momentCommentEoList.size() > 0) {
            mDynamicDatabase.commentDao().insert(dao.momentCommentEoList);
            handleCommentUser(dao.momentCommentEoList);
        }
        if (dao.userTimeLineEoList != null && dao.userTimeLineEoList.size() > 0) {
            // The first timeline entry's createTime becomes the stored update time for the next
            // refresh.
            saveUpdateTime(dao.userTimeLineEoList.get(0).createTime);
        }
    }

    /**
     * 保存所有动态
     */
    private void saveDynamicConditionHistory(List<DynamicConditionHistoryBean.DataDao.ResultListDao> resultList) {
        // A null or empty list does nothing, which also skips the follow-up request for newer
        // moments.
        if (resultList != null && resultList.size() > 0) {
            // Author ids are used as both key and value, which removes duplicates; for example
            // moments by A, A and B give a single lookup for A and B.
            Map<String, String> userId = new ArrayMap<>();
            for (DynamicConditionHistoryBean.DataDao.ResultListDao dao : resultList) {
                mDynamicDatabase.conditionDao().insert(dao.momentEo);
                mDynamicDatabase.commentDao().insert(dao.momentCommentEoList);
                mDynamicDatabase.praiseDao().insert(dao.momentPraiseEoList);
                userId.put(dao.momentEo.userId, dao.momentEo.userId);
                handlePraiseUser(dao.momentPraiseEoList);
                handleCommentUser(dao.momentCommentEoList);
            }
            handleUser(userId);
            // After history is stored, the first item's createTime becomes the update time, and a
            // request for newer moments follows at once.
            saveUpdateTime(resultList.get(0).momentEo.createTime);
            onByTheTimeUpdate();
        }
    }


    private void saveUpdateTime(long createTime) {
        // The fixed key 110 matches the key read in onByTheTimeUpdate.
        DynamicUpdateTime dynamicUpdateTime = new DynamicUpdateTime();
        dynamicUpdateTime.sysCircleType = 110;
        dynamicUpdateTime.updateTime = createTime;
        mDynamicDatabase.updateTimeDao().insert(dynamicUpdateTime);
    }

    /**
     * 处理动态作者
     *
     * @param data
     */
    private void handleDynamic(List<DynamicCondition> data) {
        // Keying by id collapses duplicates before the lookup.
        Map<String, String> userId = new ArrayMap<>();
        for (DynamicCondition dao : data) {
            userId.put(dao.userId, dao.userId);
        }
        handleUser(userId);
    }

    /**
     * 处理评论用户
     *
     * @param data
     */
    private void handleCommentUser(List<DynamicComment> data) {
        // Keying by id collapses duplicates before the lookup.
        Map<String, String> userId = new ArrayMap<>();
        for (DynamicComment dao : data) {
            userId.put(dao.userId, dao.userId);
        }
        handleUser(userId);
    }

    /**
     * 处理点赞用户
     *
     * @param data
     */
    private void handlePraiseUser(List<DynamicPraise> data) {
        // Keying by id collapses duplicates before the lookup.
        Map<String, String> userId = new ArrayMap<>();
        for (DynamicPraise dao : data) {
            userId.put(dao.userId, dao.userId);
        }
        handleUser(userId);
    }

    /**
     * 处理动态人
     */
    private void handleUser(Map<String, String> userId) {
        // Each distinct id appears once, so the view model gets one entry per user.
        List<String> strings = new ArrayList<>(userId.values());
        viewModel.getUserMap(strings);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Pull-to-refresh fetches only moments newer than the stored update time.
        viewDelegate.setRefreshListener(smart -> onByTheTimeUpdate());
        viewDelegate.setOperationClickListener(this);
        viewDelegate.setAdapterUpdateListener(this);
        setSoftKeyBoardListener();
        // The text is saved before it is checked. Submit is refused when the text is empty or when
        // no moment is targeted, which happens after the keyboard has hidden; otherwise an empty
        // mUserId sends a plain comment and a set one sends a reply.
        viewDelegate.setOnClickListener(R.id.dynamic_comment_input_submit_btn, v ->{
            String inputContent = viewDelegate.getInputContent();
            mCommentContent = inputContent;
            if (TextUtils.isEmpty(inputContent) || TextUtils.isEmpty(mMomentId)){
                ToastUtils.show("内容不能为空!");
                return;
            }
            if (TextUtils.isEmpty(mUserId)){
                viewModel.postOperateComment(this,mMomentId, inputContent);
            }else {
                viewModel.postOperateCommentReply(this,mMomentId,mUserId, inputContent);
            }
            KeyBoardUtils.hideSoftInput(getActivity());
        });
    }

    private void setSoftKeyBoardListener() {
        // Hiding the keyboard clears the target moment, the reply user and the input, so a new
        // comment or reply click is needed before the next submit.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void showKeyBoardHeight(int height) {
                viewDelegate.showInputLayout(true);
            }
            @Override
            public void hideKeyBoardHeight(int height) {
                mMomentId = "";
                mUserId = "";
                viewDelegate.setClearInputEdit();
                viewDelegate.showInputLayout(false);
            }
        });
    }

    @Override
    public void onPraiseClick(String momentId, boolean isCheck) {
        Logger.d(TAG,"momentId="+momentId +" isCheck"+isCheck);
        // The state is held until the server result arrives, because the praise observer reads it
        // then.
        if (isCheck){
            mPraiseState = 1;
        }else {
            mPraiseState = 0;
        }
        viewModel.postOperatePraise(this, momentId);
    }

    @Override
    public void onCollectClick(String momentId) {

    }

    @Override
    public void onCommentClick(String momentId) {
        // A plain comment clears mUserId so the submit handler takes the comment branch.
        mMomentId = momentId;
        mUserId = "";
        viewDelegate.setClearInputEdit();
        viewDelegate.setInputEditHint(getString(R.string.dynamic_comment_hint));
        KeyBoardUtils.showSoftInput(getActivity());
    }

    @Override
    public void onCommentReplyClick(String momentId, String userId, String hint) {
        // Both reply fields are set: mUserId selects the reply branch at submit, and
        // mCommentToUserId fills toUserId in the stored reply.
        mMomentId = momentId;
        mUserId = userId;
        mCommentToUserId = userId;
        viewDelegate.setClearInputEdit();
        viewDelegate.setInputEditHint(hint);
        KeyBoardUtils.showSoftInput(getActivity());
    }

    @Override
    public void onDeleteMoment(String did) {
        // The id is stored before the request because the delete observer reads it rather than the
        // emitted value.
        mDid = did;
        viewModel.deleteDynamicCondition(DynamicConditionFragment.this,did);
    }

    @Override
    public void onDeleteComment(String commentId) {
        // After confirmation the server delete is sent and the local row is removed at once,
        // without waiting for the server result.
        DialogFactory.createOperationDialog("是否确定删除该评论？", v -> {
            viewModel.deleteDynamicComment(DynamicConditionFragment.this,commentId);
            mDynamicDatabase.commentDao().deleteByUserId(commentId);
        }).show(getFragmentManager(),TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onItemPraiseData(DynamicPraiseAdapter adapter, String momentId, ImageView praiseImage, RecyclerView recyclerView,CheckBox checkBox) {
        // The current user's praise count for this moment sets the checkbox, checked when the
        // count is above zero.
        int count = mDynamicDatabase.praiseDao().queryCountByUserId(momentId,UserHelper.getInstance().getUserId());
        if (count > 0){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        // The row's previous observer is replaced on every call; the count text and visibility
        // follow the list size.
        observeFor(checkBox, viewModel.getPraiseLiveData(mDynamicDatabase.praiseDao(), momentId), data -> {
            adapter.submitList(data);
            checkBox.setText(String.valueOf(data.size()));
            // For example, zero praises show the text 0 and hide both the icon and the list.
            if (data != null && data.size() > 0) {
                praiseImage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                praiseImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemCommentData(DynamicCommentAdapter adapter, String momentId, ImageView commentImage, RecyclerView recyclerView, CheckBox checkBox) {
        // This uses the row's comment checkbox as its key, so it keeps an observer apart from the
        // praise one; zero comments show 0 and hide the icon and the list.
        observeFor(checkBox, viewModel.getCommentLiveData(mDynamicDatabase.commentDao(), momentId), data -> {
            checkBox.setText(String.valueOf(data.size()));
            adapter.submitList(data);
            if (data != null && data.size() > 0) {
                commentImage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                commentImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
