package com.briviria.arch.themvp.presenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briviria.arch.themvp.view.IDelegate;

/**
 * Presenter layer of an Activity: the view is built and held by the delegate named by
 * getDelegateClass, the Activity keeps the logic.
 */
public abstract class ActivityPresenter<T extends IDelegate> extends AppCompatActivity {

    protected T viewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate = newDelegate(getDelegateClass());
        viewDelegate.create(getLayoutInflater(), findViewById(android.R.id.content), savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        bindEvenListener();
    }

    /**
     * 绑定视图事件，在initWidget之后调用
     */
    protected void bindEvenListener() {
    }

    protected abstract Class<T> getDelegateClass();

    static <T extends IDelegate> T newDelegate(Class<T> delegateClass) {
        try {
            return delegateClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }
}
