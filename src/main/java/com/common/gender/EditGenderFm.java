/*
 * Fragment hosting the gender editor. It pre-checks the box matching the gender passed in, keeps
 * the two boxes mutually exclusive, and on save reports the checked box's label and pops itself
 * off the back stack. startAction stores the initial gender in the arguments under "GENDER".
 */
package com.common.gender;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briviria.base.BaseFragment;
import com.exam.shuo.commonlib.R;

public class EditGenderFm extends BaseFragment<EditGenderDelegate> {

    public static Fragment startAction(String gender, OnEditGenderListener listener) {
        EditGenderFm genderFm = new EditGenderFm();
        // The listener lives only in this field, not in the arguments; with a null listener, the
        // save click neither reports nor pops.
        genderFm.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("GENDER", gender);
        genderFm.setArguments(bundle);
        return genderFm;
    }

    @Override
    protected Class<EditGenderDelegate> getDelegateClass() {
        return EditGenderDelegate.class;
    }

    private OnEditGenderListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String gender = getArguments().getString("GENDER");
        //标题返回
        viewDelegate.setTitle(R.string.common_gender_edit_title, v -> getActivity().getSupportFragmentManager().popBackStack());
        //数据回显
        if (!TextUtils.isEmpty(gender) && "男".equals(gender)){
            // Only the exact strings "男" or "女" pre-check a box, and any other value leaves both
            // unchecked. This runs before the listeners below are registered, so it does not
            // trigger the mirroring.
            viewDelegate.setCtvMaleChecked(true);
        } else if (!TextUtils.isEmpty(gender) && "女".equals(gender)){
            viewDelegate.setCtvFemaleChecked(true);
        }

        //监听点击的事件
        viewDelegate.setCtvMaleListener((buttonView, isChecked) -> viewDelegate.setCtvFemaleChecked(!isChecked));
        // Each box sets the other to its opposite: checking male unchecks female, whose listener
        // then sets male checked again. Male is already checked, so no further change event fires
        // and the loop stops.
        viewDelegate.setCtvFemaleListener((buttonView, isChecked) -> viewDelegate.setCtvMaleChecked(!isChecked));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //保存的点击监听
        viewDelegate.setOnClickListener(R.id.family_gender_save, v -> {
            // Saving does nothing unless a listener was supplied.
            if (listener!=null){
                listener.onEditGender(viewDelegate.getSelectGender());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

    }


    public interface OnEditGenderListener {

        void onEditGender(String gender);

    }
}
