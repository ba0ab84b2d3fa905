/*
 * Fragment base that creates and attaches its presenter in onCreate but starts it only in
 * onViewCreated. This happens after BaseFragment has run initData, initView and initViews, so the
 * presenter starts once the views are ready. initBeforePresenter runs just before createPresenter.
 * The presenter is detached in onDestroy before the framework's own teardown.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import mvp.base.BasePresenter;
import mvp.base.BaseView;

abstract public class BaseMvpFragment<PRESENTER extends BasePresenter> extends BaseFragment implements BaseView {

    public PRESENTER presenter;

    @Override
    public Context getContext () {
        // Only delegates to the fragment's context, which is null when the fragment is not
        // attached.
        return super.getContext();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforePresenter();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public void initBeforePresenter () {

    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // super.onViewCreated has already finished view setup, so start runs against ready
            // views; with a recreated view it can run again for the same presenter.
            presenter.start();
        }
    }

    public abstract PRESENTER createPresenter ();

    @Override
    public void onDestroy () {
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }


}
