/*
 * Routes activity results to per-call listeners. The constructor finds or adds one headless
 * ResultFragment per activity under a fixed tag. startForResult stores the listener by request
 * code and launches from that fragment, and the fragment hands each result to the matching
 * listener once.
 */
package com.lanvelor.mobiletour.base.foundation.utils.comm;

import android.content.Intent;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 不必重写 onActivityResult 的 startActivityForResult：结果经一个无界面的 Fragment 交给回调
 */
public class AvoidOnResult {

    private static final String TAG = "AvoidOnResult";

    private final ResultFragment fragment;

    public AvoidOnResult(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Because the tagged fragment is reused, every AvoidOnResult created on the same activity
        // shares one listener table.
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        // A second call with the same request code replaces the earlier listener before the first
        // result arrives.
        fragment.listeners.put(requestCode, listener);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultSafely(Intent intent, int requestCode, ActivityResultListener listener) {
        startForResult(intent, requestCode, listener);
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    public static class ResultFragment extends Fragment {

        final SparseArray<ActivityResultListener> listeners = new SparseArray<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ActivityResultListener listener = listeners.get(requestCode);
            // The listener is removed before it runs, so each registration is called at most once;
            // a result whose code has no listener is ignored.
            listeners.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
