package com.lanlador.protection.activity.accident.report.select;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.briviria.base.BaseFragment;
import com.briviria.utils.FragmentUtil;
import com.lanlador.protection.R;

import java.util.List;

/**
 * The fragment takes its values through a non-default constructor. They live in fields rather than
 * arguments, so they are not restored when the system recreates the fragment: a recreated
 * instance has lost its caller's listener and closes, and the caller's screen shows again.
 */
@SuppressLint("ValidFragment")
public class SelectFragment extends BaseFragment<SelectDelegate> {


    private static final String TAG = "SelectFragment";
    private List<String> list;
    private String title;
    private RadioGroup.OnCheckedChangeListener listener;
    private int currentPosition;

    public static void startAction(FragmentManager fragmentManager, String title, List<String> list, int currentPosition, RadioGroup.OnCheckedChangeListener listener) {
        SelectFragment fragment = new SelectFragment(title, list, currentPosition, listener);
        FragmentUtil.replaceFragment(fragmentManager, fragment, SelectFragment.TAG, null);
    }

    public SelectFragment() {
    }

    public SelectFragment(String title, List<String> list, int currentPosition, RadioGroup.OnCheckedChangeListener listener) {
        super();

        this.list = list;
        this.title = title;
        this.listener = listener;
        this.currentPosition = currentPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            FragmentUtil.popBackStack(getFragmentManager());
        }
    }

    @Override
    protected Class<SelectDelegate> getDelegateClass() {
        return SelectDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity there is nothing to build the title or buttons into, and a
        // recreated instance without its values is closing.
        if (getActivity() == null || listener == null) {
            return;
        }
        // Back only pops this fragment and never calls the listener, so the caller's selection
        // stays unchanged.
        viewDelegate.initTitle(title, v -> FragmentUtil.popBackStack(getFragmentManager()));
        viewDelegate.initRadioGroup(list, currentPosition);

    }


    @Override
    protected void bindEvenListener() {
        // Confirm reuses the OnCheckedChangeListener with a null group and the checked position,
        // or -1. The listener must accept a null group. The fragment is popped afterwards.
        viewDelegate.setOnClickListener(R.id.select_confirm_btn, v -> {
            listener.onCheckedChanged(null, viewDelegate.getCurrentCheckId());
            FragmentUtil.popBackStack(getFragmentManager());
        });
    }
}
