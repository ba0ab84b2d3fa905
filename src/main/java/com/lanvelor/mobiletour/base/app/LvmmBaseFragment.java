/*
 * A base fragment that keeps its host activity from onAttach and forwards loading requests to it.
 * Before attach, or when the host is not an LvmmBaseActivity, both calls do nothing.
 */
package com.lanvelor.mobiletour.base.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 全局Fragment基类：宿主Activity，以及经宿主显示/收起的加载框
 */
public class LvmmBaseFragment extends Fragment {

    public FragmentActivity hostActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * Always shows a cancelable dialog without text.
     */
    public void showLoading() {
        if (hostActivity instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) hostActivity).showLoading(true);
        }
    }

    public void hideLoading() {
        if (hostActivity instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) hostActivity).dismissLoading();
        }
    }
}
