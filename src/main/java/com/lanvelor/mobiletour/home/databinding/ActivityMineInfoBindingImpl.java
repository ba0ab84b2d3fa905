/*
 * Connects a layout with a FrameLayout root and ten views found by id to typed fields, with no
 * data expressions. The constructor collects the views once through mapBindings, passes them to
 * the superclass constructor and calls invalidateAll. From then on the binding only tracks one
 * dirty bit. No variable or observable field exists, so executeBindings has nothing to write and
 * only clears that bit. After the first pass hasPendingBindings therefore reports false.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.sx.R;

public class ActivityMineInfoBindingImpl extends ActivityMineInfoBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root, so the ten ids take slots 1 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_view, 1);
        sViewsWithIds.put(R.id.back_view, 2);
        sViewsWithIds.put(R.id.touxiang_view, 3);
        sViewsWithIds.put(R.id.tx_view, 4);
        sViewsWithIds.put(R.id.nick_view, 5);
        sViewsWithIds.put(R.id.nick_name_view, 6);
        sViewsWithIds.put(R.id.avatar_layout, 7);
        sViewsWithIds.put(R.id.avatar_view, 8);
        sViewsWithIds.put(R.id.cancel_view, 9);
        sViewsWithIds.put(R.id.save_avatar_view, 10);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public ActivityMineInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slot 0 for the root plus the highest slot, 10, used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityMineInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed over in the superclass constructor's parameter order, not in slot
        // order. Each cast must match the view's type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (com.lanvelor.mobiletour.home.ui.widget.ChooseAvatarView2) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView) bindings[10]
            , (com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.lanvelor.mobiletour.base.foundation.widget.imageview.CircleImageView) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag on the root view. setRootTag then stores this binding on the root
        // so it can be looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1, so the first pass counts as pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and stands for a full refresh, because the layout
                // declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing bound, a pass only resets the flags. hasPendingBindings then returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
