/*
 * Exposes the home page's views and a bindable HomeFragViewModel. HomeFragment inflates it, sets
 * the lifecycle owner and view model, then fills the pagers, lists, banner and news from the
 * model's components. The tab strips are tied to their pagers with setupWithViewPager, so the
 * titles shown come from HomePagerAdapter.
 */
package com.lanvelor.mobiletour.home.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanvelor.mobiletour.base.foundation.widget.banner.BannerView;
import com.lanvelor.mobiletour.home.ui.viewmodel.HomeFragViewModel;

import tv.danmaku.ijk.media.player.widget.player.IjkPlayerView;

/**
 * Views of the home page (fragment_home) and its view model. The parameters follow the ids'
 * alphabetical order; the three bound texts have no id.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * Filled from the "banner" component; a tap opens the tapped image's link.
   */
  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final Group groupTitle;

  @NonNull
  public final ImageButton ibMsg;

  @NonNull
  public final ImageButton ibScan;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivFirstFrame;

  @NonNull
  public final ImageView ivSearchIcon;

  /**
   * ivTab1 to ivTab3 take the same images as place pages 0 to 2, so their order must follow
   * PLACE_LAYOUTS.
   */
  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ImageView ivTab3;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llToolbar;

  /**
   * Five-column grid of the "navigation" component's entries.
   */
  @NonNull
  public final RecyclerView recyFunction;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Titles come from vpHome's adapter, one tab per product tab.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Linked to vpPlace; it holds at most three tabs, because HomeFragment caps the place pages.
   */
  @NonNull
  public final TabLayout tabPlace;

  /**
   * Opens the news component's jumpLink.
   */
  @NonNull
  public final TextView tvNewsAll;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final ViewFlipper vfNews;

  @NonNull
  public final IjkPlayerView videoView;

  /**
   * Pages are prebuilt views from HomePagerAdapter, and each page loads its own product list.
   */
  @NonNull
  public final ViewPager vpHome;

  @NonNull
  public final ViewPager vpPlace;

  /**
   * Set once by HomeFragment right after inflation, before any component is loaded.
   */
  @Bindable
  public HomeFragViewModel viewModel;

  /**
   * Each view argument is stored unchanged in the field of the same name.
   */
  public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, BannerView bannerView, CoordinatorLayout rootLayout,
      TextView tvMainTitle, Group groupTitle, ImageButton ibMsg, ImageButton ibScan,
      ImageView ivCover, ImageView ivFirstFrame, ImageView ivSearchIcon, ImageView ivTab1,
      ImageView ivTab2, ImageView ivTab3, LinearLayout ll1, LinearLayout llToolbar,
      RecyclerView recyFunction, TextView tvSubTitle, TabLayout tabLayout, TabLayout tabPlace,
      TextView tvNewsAll, TextView tvPrompt, ViewFlipper vfNews, IjkPlayerView videoView,
      ViewPager vpHome, ViewPager vpPlace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.bannerView = bannerView;
    this.rootLayout = rootLayout;
    this.tvMainTitle = tvMainTitle;
    this.groupTitle = groupTitle;
    this.ibMsg = ibMsg;
    this.ibScan = ibScan;
    this.ivCover = ivCover;
    this.ivFirstFrame = ivFirstFrame;
    this.ivSearchIcon = ivSearchIcon;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ll1 = ll1;
    this.llToolbar = llToolbar;
    this.recyFunction = recyFunction;
    this.tvSubTitle = tvSubTitle;
    this.tabLayout = tabLayout;
    this.tabPlace = tabPlace;
    this.tvNewsAll = tvNewsAll;
    this.tvPrompt = tvPrompt;
    this.vfNews = vfNews;
    this.videoView = videoView;
    this.vpHome = vpHome;
    this.vpPlace = vpPlace;
  }

  public abstract void setViewModel(@Nullable HomeFragViewModel viewModel);
}
