/*
 * Binds the home screen layout: 25 views are collected into fields, and three TextViews get their
 * text from a HomeFragViewModel. setViewModel, or setVariable with id 3, stores the model and
 * schedules a rebind. executeBindings then reads the model's prompt and title LiveData, registers
 * to observe them, and writes the prompt name, main title and subtitle into their TextViews. Later
 * LiveData emissions arrive through onFieldChange, which sets one dirty bit per source so the next
 * pass refreshes only the affected text. mDirtyFlags is the shared state, and every access to it
 * synchronizes on the binding.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 24 are found by id. Slots 1 to 3 are the TextViews that carry binding
        // expressions and are located by their tags, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvelor.sx.R.id.appbar_layout, 4);
        sViewsWithIds.put(com.lanvelor.sx.R.id.video_view, 5);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_first_frame, 6);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_cover, 7);
        sViewsWithIds.put(com.lanvelor.sx.R.id.group_title, 8);
        sViewsWithIds.put(com.lanvelor.sx.R.id.ll1, 9);
        sViewsWithIds.put(com.lanvelor.sx.R.id.recy_function, 10);
        sViewsWithIds.put(com.lanvelor.sx.R.id.vf_news, 11);
        sViewsWithIds.put(com.lanvelor.sx.R.id.tv_news_all, 12);
        sViewsWithIds.put(com.lanvelor.sx.R.id.banner_view, 13);
        sViewsWithIds.put(com.lanvelor.sx.R.id.vp_place, 14);
        sViewsWithIds.put(com.lanvelor.sx.R.id.tab_place, 15);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_tab1, 16);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_tab2, 17);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_tab3, 18);
        sViewsWithIds.put(com.lanvelor.sx.R.id.tab_layout, 19);
        sViewsWithIds.put(com.lanvelor.sx.R.id.ll_toolbar, 20);
        sViewsWithIds.put(com.lanvelor.sx.R.id.iv_search_icon, 21);
        sViewsWithIds.put(com.lanvelor.sx.R.id.ib_msg, 22);
        sViewsWithIds.put(com.lanvelor.sx.R.id.ib_scan, 23);
        sViewsWithIds.put(com.lanvelor.sx.R.id.vp_home, 24);
    }

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the size of the bindings array, covering slots 0 to 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local observable fields: the prompt LiveData as id 0 and the title
        // LiveData as id 1. The arguments follow the base constructor's parameter order, so the
        // slot indexes are not in sequence.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.lanvelor.mobiletour.base.foundation.widget.banner.BannerView) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[19]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ViewFlipper) bindings[11]
            , (tv.danmaku.ijk.media.player.widget.player.IjkPlayerView) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[24]
            , (androidx.viewpager.widget.ViewPager) bindings[14]
            );
        this.rootLayout.setTag(null);
        // The three bound TextViews carried tags only so they could be found during mapping;
        // clearing them leaves the views untagged.
        this.tvPrompt.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvMainTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds. With no view model set yet, that pass
        // writes null into all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the bit tied to no single source. The 0xd and 0xe masks in
                // executeBindings both contain it, so it refreshes all three texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count, because the layout has no included bindings.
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
        // 3 is the view model's variable id, the same id that setViewModel passes to
        // notifyPropertyChanged. Any other id returns false, telling the caller that this layout
        // has no such variable.
        if (3 == variableId) {
            setViewModel((com.lanvelor.mobiletour.home.ui.viewmodel.HomeFragViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanvelor.mobiletour.home.ui.viewmodel.HomeFragViewModel viewModel) {
        // The field is written before the bit is set, so the pass that follows the rebind sees the
        // new model. Bit 0x4 falls under both the 0xd and 0xe masks, so both text paths rerun.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells property-change listeners on this binding that the view model variable changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts rely on how executeBindings registers the fields: id 0 is only ever given the
        // prompt LiveData, and id 1 only the title LiveData.
        switch (localFieldId) {
            case 0 :
                return onPromptChanged((androidx.lifecycle.LiveData<com.lanvelor.mobiletour.base.foundation.bean.Component>) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.lifecycle.LiveData<com.lanvelor.mobiletour.base.foundation.bean.Component>) object, fieldId);
        }
        return false;
    }
    public final boolean onPromptChanged(androidx.lifecycle.LiveData<com.lanvelor.mobiletour.base.foundation.bean.Component> Prompt, int fieldId) {
        // fieldId 0 is the whole-value change that a LiveData emission reports. Bit 0x1 then
        // reruns only the prompt path.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTitleChanged(androidx.lifecycle.LiveData<com.lanvelor.mobiletour.base.foundation.bean.Component> Title, int fieldId) {
        // The title counterpart: bit 0x2 reruns only the main title and subtitle path.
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
        long dirtyFlags = 0;
        // The snapshot is taken and the flags cleared under the lock. Bits set by a change during
        // this pass therefore survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.lanvelor.mobiletour.base.foundation.bean.Component> viewModelPrompt = null;
        androidx.lifecycle.LiveData<com.lanvelor.mobiletour.base.foundation.bean.Component> viewModelTitle = null;
        com.lanvelor.mobiletour.home.ui.viewmodel.HomeFragViewModel viewModel = this.viewModel;
        java.lang.String viewModelPromptName = null;
        java.lang.String viewModelTitleMainTitle = null;
        java.lang.String viewModelTitleSubTitle = null;
        com.lanvelor.mobiletour.base.foundation.bean.Component viewModelPromptComponent = null;
        com.lanvelor.mobiletour.base.foundation.bean.Component viewModelTitleComponent = null;

        // 0xf matches any of the four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is bits 0x1, 0x4 and 0x8: the prompt LiveData emitted, the view model was
            // replaced, or everything was invalidated. For example, a title-only emission leaves
            // 0x2, which fails this mask and skips the prompt read.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getPromptData()
                        viewModelPrompt = viewModel.getPromptData();
                    }
                    // Observes the current prompt LiveData as local field 0, replacing any earlier
                    // registration; with null it only drops the old registration. The LiveData is
                    // observed only once a lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, viewModelPrompt);

                    if (viewModelPrompt != null) {
                        // read viewModel.getPromptData().getValue()
                        viewModelPromptComponent = viewModelPrompt.getValue();
                    }


                    // Each step of the chain is null-checked, so a missing model, LiveData or
                    // value leaves the prompt name null.
                    if (viewModelPromptComponent != null) {
                        // read viewModel.getPromptData().getValue().getPromptName()
                        viewModelPromptName = viewModelPromptComponent.getPromptName();
                    }
            }
            // 0xe is bits 0x2, 0x4 and 0x8, the title counterpart of 0xd.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getTitleData()
                        viewModelTitle = viewModel.getTitleData();
                    }
                    // The title LiveData becomes local field 1, which matches case 1 in
                    // onFieldChange.
                    updateLiveDataRegistration(1, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.getTitleData().getValue()
                        viewModelTitleComponent = viewModelTitle.getValue();
                    }


                    if (viewModelTitleComponent != null) {
                        // read viewModel.getTitleData().getValue().getMainTitle()
                        viewModelTitleMainTitle = viewModelTitleComponent.getMainTitle();
                        // read viewModel.getTitleData().getValue().getSubTitle()
                        viewModelTitleSubTitle = viewModelTitleComponent.getSubTitle();
                    }
            }
        }
        // Each text is written under the same mask as its read. An unrelated change therefore
        // never overwrites the prompt with the null default.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrompt, viewModelPromptName);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Both titles come from the same Component value and are written together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, viewModelTitleSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMainTitle, viewModelTitleMainTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getPromptData()
        flag 1 (0x2L): viewModel.getTitleData()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
