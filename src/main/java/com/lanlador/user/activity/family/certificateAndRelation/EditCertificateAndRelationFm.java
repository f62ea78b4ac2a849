/*
 * Lets the user pick a relation or a certificate type from a server-supplied dictionary and
 * returns the choice to the caller. startAction stores the listener on the instance and puts the
 * type and current selection in the arguments. onActivityCreated sets the title by type, binds the
 * initially empty list, observes the view model, fetches the dictionary named by the type and
 * records each tapped item. Save passes the type and the item to the listener and pops the back
 * stack, returning to the previous screen.
 */
package com.lanlador.user.activity.family.certificateAndRelation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.dao.FamilyRelationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditCertificateAndRelationFm extends BaseFragment<EditCertificateAndRelationDelegate> {

    private OnSelectRelationListener listener;
    /**
     * These values are both the keys of dictionMap and the type handed back in onSelectRelation,
     * so the caller compares against the same constants.
     */
    public final static  int  RELATION_TYPE = 11;
    public final static  int  CERTIFICATE_TYPE = 12;
    private List<FamilyRelationBean.DataDao> daoList = new ArrayList<>();
    private FamilyRelationBean.DataDao mItem;
    private int type;
    /**
     * Maps each type, written as a string, to the dictionary code requested from the server.
     * Example: 11 gives "studentParentType".
     */
    static Map<String, String> dictionMap = new HashMap<>();

    static {
        dictionMap.put(String.valueOf(RELATION_TYPE),"studentParentType");
        dictionMap.put(String.valueOf(CERTIFICATE_TYPE),"idCardType");
    }

    public static Fragment startAction(int type, FamilyRelationBean.DataDao dao, OnSelectRelationListener listener) {
        EditCertificateAndRelationFm fm = new EditCertificateAndRelationFm();
        // The listener is kept as a field rather than in the arguments, so only an instance built
        // here has one.
        fm.listener = listener;
        Bundle args = new Bundle();
        args.putSerializable("RELATION", dao);
        args.putInt("TYPE", type);
        fm.setArguments(args);
        return fm;
    }

    @Override
    protected Class<EditCertificateAndRelationDelegate> getDelegateClass() {
        return EditCertificateAndRelationDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        type = args.getInt("TYPE");
        FamilyRelationBean.DataDao mDao = (FamilyRelationBean.DataDao) args.getSerializable("RELATION");
        // Any type other than RELATION_TYPE gets the certificate title.
        if (RELATION_TYPE == type) {
            viewDelegate.setTitle(R.string.user_family_member_relation_title, v ->
                    getActivity().getSupportFragmentManager().popBackStack());
        } else {
            viewDelegate.setTitle(R.string.user_family_member_certificate_title, v ->
                    getActivity().getSupportFragmentManager().popBackStack());
        }

        viewDelegate.setAdapter(daoList, mDao);

        EditCertificateAndRelationViewModel viewModel = ViewModelProviders.of(this).get(EditCertificateAndRelationViewModel.class);
        viewModel.getErrorInfo().observe(this, businessException -> {
            ToastUtils.show(businessException.getMessage());
        });
        // Each emission is appended to daoList, the list the adapter shows, and the rows are then
        // redrawn.
        viewModel.getRelationData().observe(this, dataDaos -> {
            daoList.addAll(dataDaos);
            viewDelegate.notifyDataSetChanged();

        });
        //request relation api interface
        if (viewModel.getRelationData().getValue() == null) {
            viewModel.fetchRelationData(getDictionaryType(type));
        }

        // A tap only records the item and enables save. Nothing is returned to the caller until
        // the save button is pressed.
        viewDelegate.setOnRelationCheckListener(item -> {
            viewDelegate.setSaveButtonCheck(true);
            mItem = item;
        });
    }

    String getDictionaryType(int type) {
        return dictionMap.get(String.valueOf(type));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.family_cr_btn, v -> {
            // Save does nothing until an item has been tapped. The listener also receives the
            // type, so one handler can serve both pickers.
            if (listener != null && mItem != null) {
                listener.onSelectRelation(type, mItem);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    public interface OnSelectRelationListener {
        void onSelectRelation(int type, FamilyRelationBean.DataDao item);
    }
}
