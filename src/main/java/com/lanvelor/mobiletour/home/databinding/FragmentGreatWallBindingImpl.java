/*
 * Binds a layout whose root ConstraintLayout holds two inclusions of layout_place_intro_hor and
 * four views found by id, exposing them through the fields of FragmentGreatWallBinding. The
 * two-argument constructor collects the views with mapBindings and passes them to the
 * three-argument one. That constructor registers both included bindings as children and marks
 * everything dirty. This layout has no expressions of its own: mDirtyFlags only records which
 * included binding changed, and executeBindings clears it and then runs the included bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each forward to both included bindings
 * as well.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentGreatWallBindingImpl extends FragmentGreatWallBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has seven slots. Slot 0 is the root, slots 1 and 2 are the included
        // layouts, and slots 3 to 6 are the views found by id. The first argument 0 says that both
        // includes sit inside the view in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"layout_place_intro_hor", "layout_place_intro_hor"},
            new int[] {1, 2},
            new int[] {com.lanvelor.sx.R.layout.layout_place_intro_hor,
                com.lanvelor.sx.R.layout.layout_place_intro_hor});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_blurry, 3);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_blur_bg, 4);
        sViewsWithIds.put(com.lanvelor.sx.R.id.tv_introduce, 5);
        sViewsWithIds.put(com.lanvelor.sx.R.id.recy_place_introduce, 6);
    }

    public FragmentGreatWallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, so every slot index used above, 0 to 6, has to fit
        // in it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentGreatWallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of local observable fields, the two included bindings seen as ids 0 and 1
        // in onFieldChange. The arguments follow the base constructor's parameter order, which is
        // why slot 4 comes before slot 3.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (LayoutPlaceIntroHorBinding) bindings[1]
            , (LayoutPlaceIntroHorBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout.setTag(null);
        // Registering each included binding as contained routes its rebind requests through this
        // binding.
        setContainedBinding(this.introTop);
        setContainedBinding(this.introBottom);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit tied to neither include. The includes are invalidated on their
                // own just below, and only then is a rebind scheduled.
                mDirtyFlags = 0x4L;
        }
        introTop.invalidateAll();
        introBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Counts as pending if this binding has any dirty bit, or if either included binding
        // reports pending work through its own check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (introTop.hasPendingBindings()) {
            return true;
        }
        if (introBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets each included binding observe LiveData with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        introTop.setLifecycleOwner(lifecycleOwner);
        introBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the two included bindings; any other id is ignored and reported as no
        // change.
        switch (localFieldId) {
            case 0 :
                return onPlaceIntroOneChanged((LayoutPlaceIntroHorBinding) object, fieldId);
            case 1 :
                return onPlaceIntroTwoChanged((LayoutPlaceIntroHorBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onPlaceIntroOneChanged(LayoutPlaceIntroHorBinding PlaceIntroOne, int fieldId) {
        // fieldId 0 means the whole included binding changed. Only then is bit 0x1 set, and
        // returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPlaceIntroTwoChanged(LayoutPlaceIntroHorBinding PlaceIntroTwo, int fieldId) {
        // Same rule for the second include, which uses bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared first and under the lock. A change that arrives while the
            // includes execute therefore sets a fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(introTop);
        executeBindingsOn(introBottom);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): introTop
        flag 1 (0x2L): introBottom
        flag 2 (0x4L): null
    flag mapping end*/
}
