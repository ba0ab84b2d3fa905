/*
 * Activity base that pairs the page with a presenter: createPresenter is called after the whole
 * BaseActivity setup, including content view and view init. A non-null presenter is attached to
 * this view and started. It is detached before the activity's own teardown. A null presenter skips
 * all presenter calls.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import mvp.base.BasePresenter;
import mvp.base.BaseView;

/**
 * MVP架构的Activity
 */
abstract public class BaseMvpActivity<PRESENTER extends BasePresenter> extends BaseActivity implements BaseView {

    public PRESENTER presenter;

    @CallSuper
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so the presenter starts against views that already
        // exist.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.start();
        }
    }

    @Nullable
    public abstract PRESENTER createPresenter ();

    @CallSuper
    @Override
    public void onDestroy () {
        // Detach comes before super.onDestroy, which also notifies the lifecycle delegate.
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }



}
