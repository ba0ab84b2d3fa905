/*
 * Writes a Navigation's title into a list item's TextView. setNavigation stores the object and
 * sets dirty bit 0x1, and invalidateAll sets bit 0x2. Either bit makes executeBindings read
 * getTitle() and pass it to the title view; the icon view is only collected and is never written
 * here. Flags are read and cleared under the object lock before any view is touched. A change made
 * during a pass therefore sets a fresh bit and schedules another pass instead of being lost.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.sx.R;

public class AdapterHomeFunctionBindingImpl extends AdapterHomeFunctionBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the icon has an id mapping, at slot 2. The title at slot 1 and the root at slot 0
        // are found through their binding tags, which is why three slots are requested.
        sViewsWithIds.put(R.id.iv_icon, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AdapterHomeFunctionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AdapterHomeFunctionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The title carried a binding tag for its text expression, and this clears it once the
        // view has been collected.
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh. While mNavigation is still null, the first pass
                // sets the title text to null.
                mDirtyFlags = 0x2L;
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
        // The literal id 1 here must equal the id passed to notifyPropertyChanged in
        // setNavigation. Any other id returns false and stores nothing.
        if (1 == variableId) {
            setNavigation((com.lanvelor.mobiletour.base.foundation.bean.Navigation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigation(@Nullable com.lanvelor.mobiletour.base.foundation.bean.Navigation Navigation) {
        this.mNavigation = Navigation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String navigationTitle = null;
        com.lanvelor.mobiletour.base.foundation.bean.Navigation navigation = mNavigation;

        // Mask 0x3 covers both bits. For example, after only setNavigation the flags are 0x1, and
        // 0x1 & 0x3 = 1, so the title is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null Navigation leaves navigationTitle null instead of throwing, so the view's
                // text is cleared.
                if (navigation != null) {
                    // read navigation.title
                    navigationTitle = navigation.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, navigationTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigation
        flag 1 (0x2L): null
    flag mapping end*/
}
