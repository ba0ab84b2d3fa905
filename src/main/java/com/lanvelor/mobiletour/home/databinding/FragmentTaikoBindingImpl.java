/*
 * Binds a layout whose root ConstraintLayout holds two inclusions of layout_place_intro_hor plus
 * four views found by id, feeding them into the FragmentTaikoBinding fields. The two-argument
 * constructor runs mapBindings, and the three-argument one adopts placeIntroOne and placeIntroTwo
 * as child bindings before marking everything dirty. The layout binds no expressions of its own.
 * mDirtyFlags only notes which include changed, and executeBindings clears it and runs both
 * includes. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the two
 * includes as well.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTaikoBindingImpl extends FragmentTaikoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 and 2 are the includes and 3 to 6 are the views found by
        // id. Both includes live inside the view in slot 0.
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

    public FragmentTaikoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 sizes the bindings array to hold slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentTaikoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local observable fields correspond to the two includes. Slot 4, the iv_blur_bg
        // ImageView, becomes blurBg, and slot 3, the iv_blurry CardView, becomes blurry, in the
        // base constructor's parameter order.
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
        // As contained bindings, the includes send their rebind requests through this binding.
        setContainedBinding(this.placeIntroOne);
        setContainedBinding(this.placeIntroTwo);
        // Records this binding on the root view so it can be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit not tied to either include. Each include is then invalidated on
                // its own, and a single rebind is requested.
                mDirtyFlags = 0x4L;
        }
        placeIntroOne.invalidateAll();
        placeIntroTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if this binding has a dirty bit or if either include reports it.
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
        // Each include gets the same owner so it can observe LiveData by itself.
        super.setLifecycleOwner(lifecycleOwner);
        placeIntroOne.setLifecycleOwner(lifecycleOwner);
        placeIntroTwo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 map to placeIntroOne and placeIntroTwo; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onPlaceIntroOneChanged((LayoutPlaceIntroHorBinding) object, fieldId);
            case 1 :
                return onPlaceIntroTwoChanged((LayoutPlaceIntroHorBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onPlaceIntroOneChanged(LayoutPlaceIntroHorBinding PlaceIntroOne, int fieldId) {
        // Only fieldId 0, a change to the whole include, sets bit 0x1 and returns true, which asks
        // for a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPlaceIntroTwoChanged(LayoutPlaceIntroHorBinding PlaceIntroTwo, int fieldId) {
        // The second include follows the same rule with bit 0x2.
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
        // Clearing before running the includes means a change during their execution leaves a new
        // bit and another pass follows.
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
