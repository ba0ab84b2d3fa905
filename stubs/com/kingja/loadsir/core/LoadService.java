/*
 * Stand-in for the LoadSir library's LoadService (not served by a registry): puts the registered
 * view into a frame, in its place in the parent, and shows one state view (or none) over it.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final LoadSir loadSir;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(LoadSir loadSir, View target, Callback.OnReloadListener onReloadListener) {
        this.loadSir = loadSir;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(loadLayout, index, params);
        if (loadSir.defaultCallback != null) showCallback(loadSir.defaultCallback);
    }

    public void showCallback(Class<? extends Callback> type) {
        for (Callback callback : loadSir.callbacks) {
            if (callback.getClass() != type) continue;
            View view = views.get(type);
            if (view == null) {
                view = callback.createView(loadLayout.getContext(), loadLayout);
                // Only a callback whose reloadOnTap is true reloads on tap here. In LoadSir a tap
                // reloads unless the callback's onReloadEvent returns true.
                if (callback.reloadOnTap() && onReloadListener != null) {
                    view.setOnClickListener(onReloadListener::onReload);
                }
                views.put(type, view);
            }
            showOnly(view);
            return;
        }
        throw new IllegalArgumentException(type + " was not added to the LoadSir");
    }

    public void showSuccess() {
        showOnly(null);
    }

    private void showOnly(View view) {
        for (View shown : views.values()) {
            if (shown != view) loadLayout.removeView(shown);
        }
        if (view != null && view.getParent() == null) loadLayout.addView(view);
    }
}
