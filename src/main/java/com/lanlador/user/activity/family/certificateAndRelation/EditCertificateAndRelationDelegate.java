/*
 * Shows a single-choice list of dictionary items for the certificate-type or relation picker and
 * enables the save button once an item is tapped. setAdapter binds the list and remembers the
 * previously chosen item. The adapter checks at most one row, tracked by position: at first the
 * row whose id matches that item. Each tap moves the position, redraws all rows and tells the
 * fragment through OnRelationCheckListener.
 */
package com.lanlador.user.activity.family.certificateAndRelation;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;
import com.lanlador.user.dao.FamilyRelationBean;

import java.util.List;

public class EditCertificateAndRelationDelegate extends StatusDelegate {
    private RecyclerView mRv;
    private CertificateAndRelationAdapter adapter;
    private OnRelationCheckListener listener;
    /**
     * The item selected before the picker opened. It is used only to find the initially checked
     * row.
     */
    private FamilyRelationBean.DataDao selectDao;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_family_certificate_relation_edit;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // initWidget has to run before setAdapter, which uses mRv.
        mRv = get(R.id.family_cr_rv);
    }


    void setTitle(int resId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(resId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * The list passed in is normally still empty. The fragment fills it when dictionary data
     * arrives and then calls notifyDataSetChanged.
     */
    void setAdapter(List<FamilyRelationBean.DataDao> list, FamilyRelationBean.DataDao mDao) {
        selectDao = mDao;
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CertificateAndRelationAdapter(R.layout.user_family_certificate_relation_item, list);
        mRv.setAdapter(adapter);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    void setOnRelationCheckListener(OnRelationCheckListener listener) {
        this.listener = listener;
    }

    /**
     * The fragment enables the button after the first tap on a row.
     */
    void setSaveButtonCheck(boolean checked) {
        get(R.id.family_cr_btn).setEnabled(checked);
    }

    private class CertificateAndRelationAdapter extends BaseQuickAdapter<FamilyRelationBean.DataDao, BaseViewHolder> {

        /**
         * Adapter position of the checked row. It is -1 until either the preselected item is bound
         * or the user taps a row.
         */
        int position = -1;

        public CertificateAndRelationAdapter(int layoutResId, @Nullable List<FamilyRelationBean.DataDao> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FamilyRelationBean.DataDao item) {
            CheckBox itemView = helper.getView(R.id.certificate_relation_item_tv);
            itemView.setText(item.name);
            // The preselection is taken only while no row is checked, so after the user taps
            // another row the old selection is not restored on redraw. Example: if selectDao's id
            // matches the third item, binding that item sets position to 2 and only that row is
            // checked.
            if (position == -1 && selectDao != null && selectDao.id.equals(item.id)) {
                position = helper.getAdapterPosition();
            }
            if (position == helper.getAdapterPosition()) {
                itemView.setChecked(true);
            } else {
                itemView.setChecked(false);
            }

            // Taps do nothing when no listener is set. Otherwise every row is redrawn, which
            // clears the previously checked one.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    position = helper.getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onRelationCheck(item);
                }
            });
        }
    }

    public interface OnRelationCheckListener {
        void onRelationCheck(FamilyRelationBean.DataDao item);
    }
}
