/*
 * Shows a ProdInfo's photo, name and introduction, tracking changes in a two-bit dirty mask.
 * setProductInfo sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears the
 * mask under the lock, then rewrites all three views if either bit was set. hasPendingBindings
 * reports any nonzero mask, and setVariable accepts only BR.productInfo.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kit.foundation.app.common.adapter.binding.BindingAdapters;

/**
 * Binds a ProdInfo to the photo (slot 1), name (slot 2) and introduction (slot 3), all found by tag.
 */
public class LayoutPlaceIntroHorBindingImpl extends LayoutPlaceIntroHorBinding {

    /**
     * Both are null because the layout has no included layouts and no views looked up by id.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    public LayoutPlaceIntroHorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of four, with the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LayoutPlaceIntroHorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // Clears the tags that mapBindings used to find these views.
        this.photo.setTag(null);
        this.nameText.setTag(null);
        this.introText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first frame shows the current product, which is still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned, not or-ed. The 0x2 bit alone is enough, since 0x2 & 0x3 is
                // nonzero in executeBindings.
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
        // Any other id leaves the binding untouched and returns false.
        if (com.lanvelor.mobiletour.home.BR.productInfo == variableId) {
            setProductInfo((com.lanvelor.mobiletour.base.foundation.bean.ProdInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductInfo(@Nullable com.lanvelor.mobiletour.base.foundation.bean.ProdInfo ProductInfo) {
        this.mProductInfo = ProductInfo;
        synchronized(this) {
            // Example: 0x1 & 0x3 = 0x1, so the next executeBindings rebinds all three views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.lanvelor.mobiletour.home.BR.productInfo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the mask under the lock, so a setProductInfo arriving
            // during binding sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productInfoProdPhoto = null;
        java.lang.String productInfoProdName = null;
        java.lang.String productInfoProductIntroduce = null;
        com.lanvelor.mobiletour.base.foundation.bean.ProdInfo productInfo = mProductInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null product, all three values stay null and are still passed to the views.
            if (productInfo != null) {
                productInfoProdPhoto = productInfo.getProdPhoto();
                productInfoProdName = productInfo.getProdName();
                productInfoProductIntroduce = productInfo.getProductIntroduce();
            }
            BindingAdapters.loadImage(this.photo, productInfoProdPhoto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, productInfoProdName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.introText, productInfoProductIntroduce);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
