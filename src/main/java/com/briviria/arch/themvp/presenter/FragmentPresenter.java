/*
 * Splits a Fragment into logic and view: the subclass names a delegate class, and the fragment
 * drives that delegate through its lifecycle. It creates the delegate by reflection in onCreate,
 * has it inflate in onCreateView, and then prepares widgets and listeners in onViewCreated.
 */
package com.briviria.arch.themvp.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briviria.arch.themvp.view.IDelegate;

/**
 * Presenter layer of a Fragment. The delegate exists from onCreate on, its view from
 * onCreateView; initWidget and bindEvenListener run in onViewCreated.
 */
public abstract class FragmentPresenter<T extends IDelegate> extends Fragment {

    public T viewDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate = ActivityPresenter.newDelegate(getDelegateClass());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
        bindEvenListener();
    }

    /**
     * 绑定视图事件，在initWidget之后调用
     */
    protected void bindEvenListener() {
    }

    /**
     * The class needs a no-argument constructor that newDelegate can reach by reflection;
     * otherwise onCreate throws a RuntimeException.
     */
    protected abstract Class<T> getDelegateClass();
}
