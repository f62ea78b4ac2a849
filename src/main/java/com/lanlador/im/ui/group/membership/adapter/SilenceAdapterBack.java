/*
 * Renders a two-level list in which each group row (type 0) stands for one child, and its
 * expandable rows (type 1) are that child's contacts, each with a checkbox. Tapping a group row
 * expands or collapses it. Tapping a checkbox flips the flag on the bound object and reports the
 * id and the new flag to the registered listener, which updates the rest of the data and asks for
 * a refresh. A group's checkbox keeps no state of its own: it is recomputed at bind time from
 * whether all its members are selected.
 */
package com.lanlador.im.ui.group.membership.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.response.GroupSilenceChildrenBean;

import java.util.List;

/**
 *  禁言 可展开的适配器
 */
public class SilenceAdapterBack extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View types for group rows and member rows; the constructor binds each type to its own
     * layout, and convert picks its branch by it.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private static final String TAG = "SilenceAdapterBack";
    /**
     * The only receiver of checkbox changes. It stays null until setSelectChangeListener is
     * called; until then, clicks still flip the flags but nobody is told.
     */
    private OnMemberSelectChangeListener listener;

    public SilenceAdapterBack(List<MultiItemEntity> data) {
        super(data);
        addItemType(SilenceAdapterBack.TYPE_LEVEL_0, R.layout.group_silence_item);
        addItemType(SilenceAdapterBack.TYPE_LEVEL_1, R.layout.group_silence_user_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The casts below rely on type 0 rows being GroupSilenceChildrenBean and type 1 rows being
        // ContactDao.
        switch (helper.getItemViewType()) {
            case SilenceAdapterBack.TYPE_LEVEL_0:
                GroupSilenceChildrenBean children = (GroupSilenceChildrenBean) item;
                helper.setText(R.id.group_silence_item_name, children.nickName);
                helper.setText(R.id.group_silence_item_honorific, "家庭成员");
                ImageView childrenHead = helper.getView(R.id.group_silence_item_head);
                ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), children.childrenHeadPicture, UiUtil.dp2px(4), childrenHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);
                CheckBox chooseBox = helper.getView(R.id.group_silence_item_choose);
                // The group box shows the combined state of its members, e.g. members flagged true
                // and false give an unchecked box; it is refreshed when the listener calls
                // notifyDataSetChanged after a toggle.
                chooseBox.setChecked(hasSubSelect(children.getSubItems()));
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time rather than bind time, because expanding
                    // or collapsing a group above shifts this row.
                    int pos = helper.getAdapterPosition();
                    if (children.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });

                chooseBox.setOnClickListener(v -> {
                    // The bean's own flag flips and the new value is passed on, so the listener
                    // decides which members follow it.
                    children.isSelect=!children.isSelect;
                    if (listener != null) {
                        listener.childrenSelect(children.childrenId, children.isSelect);
                    }
                });
                break;
            case SilenceAdapterBack.TYPE_LEVEL_1:
                ContactDao user = (ContactDao) item;
                Logger.d(TAG, "item1 = " + user.nickName);
                helper.setText(R.id.group_silence_item_user_name, user.nickName);
                helper.setText(R.id.group_silence_item_user_honorific, user.childrenParentTypeCode);
                ImageView userHead = helper.getView(R.id.group_silence_item_user_head);
                ImageLoader.loadWithRoundCorner(helper.itemView.getContext(), user.headPicture, UiUtil.dp2px(4), userHead, R.mipmap.default_head_icon, R.mipmap.default_head_icon);

                CheckBox userChoose = helper.getView(R.id.group_silence_item_user_choose);
                // Bound from the shared ContactDao flag, so changes the fragment makes to
                // allMember show here after a refresh.
                userChoose.setChecked(user.isSelete);
                userChoose.setOnClickListener(v -> {
                    user.isSelete=!user.isSelete;
                    if (listener != null) {
                        listener.userSelect(user.userId, user.isSelete);
                    }
                });
                break;
        }
    }

    /**
     * Returns true only when every member is selected, so an empty member list also yields true
     * and shows the group as checked.
     */
    private boolean hasSubSelect(List<ContactDao> list) {
        for (ContactDao item : list) {
            if (!item.isSelete) {
                return false;
            }
        }
        return true;
    }

    public void setSelectChangeListener(OnMemberSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the fragments, which hold the full member list and apply each change to it.
     */
    public interface OnMemberSelectChangeListener {
        void childrenSelect(String childrenId, boolean isSelete);

        void userSelect(String userId, boolean isSelete);
    }
}
