/*
 * Draws one ProductItem into a card: its photo, price, buy count, name and type name, plus a card
 * background chosen from the whole item. setProductItem stores the item and sets bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears these bits under the lock. It
 * then walks from the item through getProductInfo(), checking for null at each step, before
 * writing all six views. Every view is located by its binding tag, since no id mapping exists.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kit.foundation.app.common.adapter.binding.BindingAdapters;

public class AdapterHomePlaceRecyBindingImpl extends AdapterHomePlaceRecyBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings fills all six slots from binding tags. Slot 0 is the
        // CardView root, and slots 1 to 5 hold the photo and the four text views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;

    public AdapterHomePlaceRecyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public AdapterHomePlaceRecyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the superclass in its parameter order: 1 photo, 4 price, 3 buy count, 2
        // name, 5 type. A layout change that alters one of these views' types fails its cast here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Each bound view carried a tag added for binding, and these calls clear them once the
        // views are collected.
        this.photo.setTag(null);
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.priceText.setTag(null);
        this.buyCountText.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass runs even before an item is given, binding every view
        // from null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 5 (productItem) must match the number passed to notifyPropertyChanged in
        // setProductItem, and the product card's id for the same variable.
        if (com.lanvelor.mobiletour.home.BR.productItem == variableId) {
            setProductItem((com.lanvelor.mobiletour.base.foundation.bean.ProductItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductItem(@Nullable com.lanvelor.mobiletour.base.foundation.bean.ProductItem ProductItem) {
        this.mProductItem = ProductItem;
        synchronized(this) {
            // Bit 0x1 is kept apart from the full-refresh bit 0x2, but executeBindings treats both
            // the same through mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered for this property id, then schedules a rebind rather than
        // running the bindings at once.
        notifyPropertyChanged(com.lanvelor.mobiletour.home.BR.productItem);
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
        java.lang.String productItemProductInfoProdPhoto = null;
        java.lang.String productItemProductTypeName = null;
        java.lang.String productItemProductInfoProdName = null;
        android.text.SpannableStringBuilder productItemProductInfoPriceStr = null;
        com.lanvelor.mobiletour.base.foundation.bean.ProdInfo productItemProductInfo = null;
        boolean productItemProductInfoBuyNumbersJavaLangObjectNull = false;
        java.lang.String productItemProductInfoBuyNumbers = null;
        com.lanvelor.mobiletour.base.foundation.bean.ProductItem productItem = mProductItem;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves productInfo and the type name null, so every view is bound from
            // null values.
            if (productItem != null) {
                // read productItem.productInfo
                productItemProductInfo = productItem.getProductInfo();
                // read productItem.productTypeName
                productItemProductTypeName = productItem.getProductTypeName();
            }


            // If the item exists but has no productInfo, only the type name is set. Photo, name,
            // price and buy count stay null.
            if (productItemProductInfo != null) {
                // read productItem.productInfo.prodPhoto
                productItemProductInfoProdPhoto = productItemProductInfo.getProdPhoto();
                // read productItem.productInfo.prodName
                productItemProductInfoProdName = productItemProductInfo.getProdName();
                // read productItem.productInfo.priceStr
                productItemProductInfoPriceStr = productItemProductInfo.getPriceStr();
                // read productItem.productInfo.buyNumbers
                productItemProductInfoBuyNumbers = productItemProductInfo.getBuyNumbers();
            }


            // Only null hides the buy count: an empty string still counts as present and yields
            // true.
            productItemProductInfoBuyNumbersJavaLangObjectNull = (productItemProductInfoBuyNumbers) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, with buyNumbers null, setVisible receives false and setText receives
            // null; with buyNumbers "12", setVisible receives true and the text is "12".
            BindingAdapters.loadImage(this.photo, productItemProductInfoProdPhoto);
            // The background adapter is given the whole item, which may be null, rather than a
            // single field.
            BindingAdapters.setBackgroundCardView(this.cardRoot, productItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, productItemProductInfoPriceStr);
            BindingAdapters.setVisible(this.buyCountText, productItemProductInfoBuyNumbersJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyCountText, productItemProductInfoBuyNumbers);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, productItemProductInfoProdName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, productItemProductTypeName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): productItem
        flag 1 (0x2L): null
    flag mapping end*/
}
