/*
 * Fills a larger product card from a ProductItem. The photo, location icon and card background
 * come from adapters that receive the photo string or the whole item. Address, introduction,
 * price, buy count, name and type go into text views. Three visibility switches follow the data:
 * the address group, the introduction text and the buy count each get true only when their string
 * is non-null. setProductItem sets bit 0x1 and invalidateAll sets 0x2, and executeBindings
 * rewrites every view when either is set.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.sx.R;

import kit.foundation.app.common.adapter.binding.BindingAdapters;

public class AdapterHomeProductBindingImpl extends AdapterHomeProductBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Two views are found by id, at slots 10 and 11. Slot 0 holds the root and the other slots
        // up to 9 come from binding tags, so mapBindings needs 12 slots.
        sViewsWithIds.put(R.id.cv_intro_pic, 10);
        sViewsWithIds.put(R.id.iv_location, 11);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView cardIntro;
    @NonNull
    public final android.widget.ImageView locationIcon;
    @NonNull
    public final androidx.constraintlayout.widget.Group addressGroup;

    public AdapterHomeProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public AdapterHomeProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's order. Slots 0, 3 and 5 are not passed
        // there and are kept in this class's own fields below.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.photo.setTag(null);
        this.cardIntro = (androidx.cardview.widget.CardView) bindings[0];
        this.cardIntro.setTag(null);
        // Slot 3 is the icon written by setProdImageResource, separate from the id-mapped image at
        // slot 11 that goes to the superclass.
        this.locationIcon = (android.widget.ImageView) bindings[3];
        this.locationIcon.setTag(null);
        // A ConstraintLayout Group, so the visibility set on it applies to the views it
        // references.
        this.addressGroup = (androidx.constraintlayout.widget.Group) bindings[5];
        this.addressGroup.setTag(null);
        this.addressText.setTag(null);
        this.introText.setTag(null);
        this.priceText.setTag(null);
        this.buyCountText.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass binds every view, using nulls if no item has been set
        // yet.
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
        // Only the productItem id is accepted. Any other id returns false and leaves the stored
        // item unchanged.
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
            mDirtyFlags |= 0x1L;
        }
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
        // Locals start as null or false, and those are the values the views receive when a link in
        // the read chain is missing.
        boolean productItemProductInfoProdAddressJavaLangObjectNull = false;
        java.lang.String productItemProductInfoProdAddress = null;
        java.lang.String productItemProductInfoProdPhoto = null;
        java.lang.String productItemProductTypeName = null;
        java.lang.String productItemProductInfoProdName = null;
        java.lang.String productItemProductInfoProductIntroduce = null;
        java.lang.String productItemProductInfoBuyNumbers = null;
        android.text.SpannableStringBuilder productItemProductInfoPriceStr = null;
        com.lanvelor.mobiletour.base.foundation.bean.ProdInfo productItemProductInfo = null;
        boolean productItemProductInfoProductIntroduceJavaLangObjectNull = false;
        boolean productItemProductInfoBuyNumbersJavaLangObjectNull = false;
        com.lanvelor.mobiletour.base.foundation.bean.ProductItem productItem = mProductItem;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item keeps productInfo null, so all three visibility flags stay false on this
            // pass.
            if (productItem != null) {
                // read productItem.productInfo
                productItemProductInfo = productItem.getProductInfo();
                // read productItem.productTypeName
                productItemProductTypeName = productItem.getProductTypeName();
            }


            // Six values are read from productInfo. When productInfo is null, only the type name,
            // which comes from the item itself, can be set.
            if (productItemProductInfo != null) {
                // read productItem.productInfo.prodAddress
                productItemProductInfoProdAddress = productItemProductInfo.getProdAddress();
                // read productItem.productInfo.prodPhoto
                productItemProductInfoProdPhoto = productItemProductInfo.getProdPhoto();
                // read productItem.productInfo.prodName
                productItemProductInfoProdName = productItemProductInfo.getProdName();
                // read productItem.productInfo.productIntroduce
                productItemProductInfoProductIntroduce = productItemProductInfo.getProductIntroduce();
                // read productItem.productInfo.priceStr
                productItemProductInfoPriceStr = productItemProductInfo.getPriceStr();
                // read productItem.productInfo.buyNumbers
                productItemProductInfoBuyNumbers = productItemProductInfo.getBuyNumbers();
            }


            // Each flag is true for any non-null string, including an empty one. For example, an
            // address of "" still gives true for the address group, with empty text.
            productItemProductInfoProdAddressJavaLangObjectNull = (productItemProductInfoProdAddress) != (null);
            productItemProductInfoProductIntroduceJavaLangObjectNull = (productItemProductInfoProductIntroduce) != (null);
            productItemProductInfoBuyNumbersJavaLangObjectNull = (productItemProductInfoBuyNumbers) != (null);
        }
        // Both blocks share mask 0x3, so any change to the item rewrites all views, not only the
        // fields that changed.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.loadImage(this.photo, productItemProductInfoProdPhoto);
            BindingAdapters.setBackgroundCardView(this.cardIntro, productItem);
            // The location icon adapter is given the whole item, possibly null, rather than a
            // single field.
            BindingAdapters.setProdImageResource(this.locationIcon, productItem);
            // Visibility is set before text for each toggled view. A view whose flag is false
            // still has its text replaced, here with null.
            BindingAdapters.setVisible(this.addressGroup, productItemProductInfoProdAddressJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, productItemProductInfoProdAddress);
            BindingAdapters.setVisible(this.introText, productItemProductInfoProductIntroduceJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.introText, productItemProductInfoProductIntroduce);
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
