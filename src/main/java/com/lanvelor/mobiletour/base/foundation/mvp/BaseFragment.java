/*
 * Base fragment that inflates its layout once and keeps the root view in a field, reusing it when
 * the view is recreated. onCreateView returns the cached view after detaching it from any previous
 * parent. onViewCreated then runs initData, initView with the root and initViews, in that order.
 */
package com.lanvelor.mobiletour.base.foundation.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.mobiletour.base.app.LvmmBaseFragment;

import mvp.base.PageLayout;

abstract public class BaseFragment extends LvmmBaseFragment implements PageLayout {

    public View rootView; // 根视图

    @CallSuper
    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
    }

    @Override
    @Nullable
    public final View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls return the same view with its
        // existing state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        // A reused view may still be attached to the container of an earlier view, and a view with
        // a parent cannot be added again, so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        return rootView;
    }

    @CallSuper
    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data setup runs before view setup, so initView can use what initData prepared from the
        // saved state.
        initData(savedInstanceState);
        initView(view);
        initViews();
    }

    public void initData(Bundle savedInstanceState){

    }

    public abstract void initView(@NonNull View rootView);

}
