/*
 * Fragment that edits one family-member value (name, phone or ID number) and returns it through a
 * callback. startAction stores the title, type and current value in the arguments and keeps the
 * listener in a field. onActivityCreated reads them back and configures the delegate for that
 * type. The confirm click passes the type and text to the listener and pops the back stack. The
 * back icon pops without reporting anything, so the edit is dropped.
 */
package com.lanlador.user.activity.family.nameAndPhone;

import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briviria.base.BaseFragment;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.lanlador.user.R;

public class EditNameAndPhoneFm extends BaseFragment<EditNameAndPhoneDelegate>{

    /**
     * These type codes are stored under "TYPE", compared by the delegate to choose its check, and
     * passed back to the listener.
     */
    public static final int NAME_TYPE = 101;// 姓名
    public static final int PHONE_TYPE = 102;// 手机号码
    public static final int ID_NUMBER_TYPE = 103; // 身份证

    private int type;

    private OnInformationListener listener;

    public static Fragment startAction(int title, int type, String Message, OnInformationListener listener) {
        EditNameAndPhoneFm fm = new EditNameAndPhoneFm();
        fm.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE",title);
        bundle.putInt("TYPE",type);
        bundle.putString("MESSAGE",Message);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    protected Class<EditNameAndPhoneDelegate> getDelegateClass() {
        return EditNameAndPhoneDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        int title = bundle.getInt("TITLE");
        type = bundle.getInt("TYPE");
        String Message = bundle.getString("MESSAGE");
        viewDelegate.setTitle(title, v -> {
            KeyBoardUtils.hideSoftInput(getActivity());
            getActivity().getSupportFragmentManager().popBackStack();
        });
        viewDelegate.setOldMessageText(Message);
        // Any code other than these three sets no label, hint or input type and installs no
        // validation listener, so nothing here ever changes the button's enabled state.
        switch (type){
            case NAME_TYPE:
                viewDelegate.setKeyName(R.string.user_family_member_add_name);
                viewDelegate.setEditHint("必填 [2-8字]");
                viewDelegate.setInputType(InputType.TYPE_CLASS_TEXT,type);
                break;
            case PHONE_TYPE:
                viewDelegate.setKeyName(R.string.user_family_member_add_phone);
                viewDelegate.setInputType(InputType.TYPE_CLASS_PHONE,type);
                viewDelegate.setEditHint("必填");
                break;
            case ID_NUMBER_TYPE:
                viewDelegate.setKeyName(R.string.user_family_member_add_id_key);
                viewDelegate.setInputType(InputType.TYPE_CLASS_PHONE,type);
                viewDelegate.setEditHint("必填");
                break;
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.family_member_add_edit_btn,v -> {

            // Without a listener the click does nothing: the keyboard stays up and the screen is
            // not popped.
            if (listener != null){
                KeyBoardUtils.hideSoftInput(getActivity());
                // The text comes from getEditText untrimmed, although validation checked the
                // trimmed form.
                listener.onInformation(type,viewDelegate.getEditText());
                getActivity().getSupportFragmentManager().popBackStack();
            }

        });
    }

    public interface OnInformationListener {
        void onInformation(int type,String editText);
    }
}
