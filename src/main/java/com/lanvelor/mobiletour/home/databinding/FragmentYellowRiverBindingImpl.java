/*
 * Binds a layout whose root ConstraintLayout holds two inclusions of layout_place_intro_hor and
 * four views found by id, filling the FragmentYellowRiverBinding fields. The two-argument
 * constructor gathers the views through mapBindings, and the three-argument one makes
 * placeIntroOne and placeIntroTwo child bindings and invalidates everything. No expressions are
 * bound here. mDirtyFlags records which include changed, and executeBindings clears it and
 * executes both includes. invalidateAll, hasPendingBindings and setLifecycleOwner also forward to
 * the two includes.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentYellowRiverBindingImpl extends FragmentYellowRiverBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array holds seven slots: the root at 0, the includes at 1 and 2, and the
        // id-mapped views at 3 to 6. Both includes are children of the slot 0 view.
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

    public FragmentYellowRiverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length needed for slot indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentYellowRiverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local observable fields, one per include. The arguments follow the base constructor's
        // order, so slot 4, the ImageView, comes before slot 3, the CardView.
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
        // Making the includes contained bindings sends their rebind requests through this binding.
        setContainedBinding(this.placeIntroOne);
        setContainedBinding(this.placeIntroTwo);
        // Attaches this binding to the root view for later lookup from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4, the bit not tied to an include, is set. The includes are invalidated
                // through their own methods before the rebind is requested.
                mDirtyFlags = 0x4L;
        }
        placeIntroOne.invalidateAll();
        placeIntroTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true when this binding or either include still has unapplied changes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (placeIntroOne.hasPendingBindings()) {
            return true;
        }
        if (placeIntroTwo.hasPendingBindings()) {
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
        // The owner is shared with both includes so their LiveData can be observed.
        super.setLifecycleOwner(lifecycleOwner);
        placeIntroOne.setLifecycleOwner(lifecycleOwner);
        placeIntroTwo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is placeIntroOne and id 1 is placeIntroTwo; anything else returns false.
        switch (localFieldId) {
            case 0 :
                return onPlaceIntroOneChanged((LayoutPlaceIntroHorBinding) object, fieldId);
            case 1 :
                return onPlaceIntroTwoChanged((LayoutPlaceIntroHorBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onPlaceIntroOneChanged(LayoutPlaceIntroHorBinding PlaceIntroOne, int fieldId) {
        // A whole-include change, fieldId 0, sets bit 0x1 and returns true so a rebind follows;
        // other field ids leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPlaceIntroTwoChanged(LayoutPlaceIntroHorBinding PlaceIntroTwo, int fieldId) {
        // Same handling for placeIntroTwo with bit 0x2.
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
        // Flags are reset before the includes execute. Anything that changes during their
        // execution sets a new bit and triggers another pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(placeIntroOne);
        executeBindingsOn(placeIntroTwo);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): placeIntroOne
        flag 1 (0x2L): placeIntroTwo
        flag 2 (0x4L): null
    flag mapping end*/
}
