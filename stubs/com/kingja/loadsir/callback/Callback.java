/*
 * Stand-in for the LoadSir library's state view (LoadSir is not served by a registry): one
 * state of a page (loading, error...) shown over the page by LoadService. Written from its callers.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout shown for this state. */
    protected abstract int onCreateView();

    /** Whether a tap on this state's view asks the page to reload. */
    public boolean reloadOnTap() {
        return false;
    }

    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }
}
