/*
 * Resolves this module's data binding classes from layout resource ids and view tags, and chains
 * to the mappers of the modules it depends on. layoutIds turns a resource id into a local index
 * from 1 to 11. getDataBinder switches on that index and builds the matching binding only if the
 * root view's tag names the same layout. InnerLayoutIdLookup does the reverse, from tag string to
 * resource id, and InnerBrLookup gives the names of the bindable variable ids 0 to 5. The tables
 * are filled in static initializers and only read afterwards.
 */
package com.lanvelor.mobiletour.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvelor.mobiletour.home.databinding.ActivityMineInfoBindingImpl;
import com.lanvelor.mobiletour.home.databinding.AdapterHomeFunctionBindingImpl;
import com.lanvelor.mobiletour.home.databinding.AdapterHomePlaceRecyBindingImpl;
import com.lanvelor.mobiletour.home.databinding.AdapterHomeProductBindingImpl;
import com.lanvelor.mobiletour.home.databinding.ChangeNameLayoutBindingImpl;
import com.lanvelor.mobiletour.home.databinding.FragmentGreatWallBindingImpl;
import com.lanvelor.mobiletour.home.databinding.FragmentHomeBindingImpl;
import com.lanvelor.mobiletour.home.databinding.FragmentHomeTabBindingImpl;
import com.lanvelor.mobiletour.home.databinding.FragmentTaikoBindingImpl;
import com.lanvelor.mobiletour.home.databinding.FragmentYellowRiverBindingImpl;
import com.lanvelor.mobiletour.home.databinding.LayoutPlaceIntroHorBindingImpl;
import com.lanvelor.sx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a resource id to a local index, which is used only to pick a switch case. An index of 0,
   * SparseIntArray's default for a missing key, means the layout is not one of this module's.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(11);
  
  static {
    layoutIds.put(R.layout.activity_mine_info, 1);
    layoutIds.put(R.layout.adapter_home_function, 2);
    layoutIds.put(R.layout.adapter_home_place_recy, 3);
    layoutIds.put(R.layout.adapter_home_product, 4);
    layoutIds.put(R.layout.change_name_layout, 5);
    layoutIds.put(R.layout.fragment_great_wall, 6);
    layoutIds.put(R.layout.fragment_home, 7);
    layoutIds.put(R.layout.fragment_home_tab, 8);
    layoutIds.put(R.layout.fragment_taiko, 9);
    layoutIds.put(R.layout.fragment_yellow_river, 10);
    layoutIds.put(R.layout.layout_place_intro_hor, 11);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Eight mappers, including the bus module's, so bindings from those modules can be found
    // through this one; the capacity matches the count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanvelor.mobiletour.base.DataBinderMapperImpl());
    result.add(new com.lanvelor.mobiletour.bus.DataBinderMapperImpl());
    result.add(new com.alsaria.android.http.DataBinderMapperImpl());
    result.add(new com.alsaria.android.imageloader.DataBinderMapperImpl());
    result.add(new com.alsaria.storage.DataBinderMapperImpl());
    result.add(new tv.danmaku.ijk.media.example.DataBinderMapperImpl());
    result.add(new tv.danmaku.ijk.media.player.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: for R.layout.fragment_home the index is 7, the view's tag must be exactly
    // "layout/fragment_home_0", and a FragmentHomeBindingImpl is returned. An unknown layout id
    // gives 0 and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout this module owns cannot be matched if its root view carries no tag, so this case
      // fails with a RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only the exact tag string for its layout. A mismatched tag, for
          // example another layout's tag on this view, throws IllegalArgumentException instead of
          // building a binding of the wrong type.
          if ("layout/activity_mine_info_0".equals(tag)) {
            return new ActivityMineInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_info is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/adapter_home_function_0".equals(tag)) {
            return new AdapterHomeFunctionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_function is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/adapter_home_place_recy_0".equals(tag)) {
            return new AdapterHomePlaceRecyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_place_recy is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/adapter_home_product_0".equals(tag)) {
            return new AdapterHomeProductBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_product is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/change_name_layout_0".equals(tag)) {
            return new ChangeNameLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for change_name_layout is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_great_wall_0".equals(tag)) {
            return new FragmentGreatWallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_great_wall is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_home_tab_0".equals(tag)) {
            return new FragmentHomeTabBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_taiko_0".equals(tag)) {
            return new FragmentTaikoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_taiko is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_yellow_river_0".equals(tag)) {
            return new FragmentYellowRiverBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_yellow_river is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_place_intro_hor_0".equals(tag)) {
            return new LayoutPlaceIntroHorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_place_intro_hor is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIds, since every index from 1 to 11 either
    // returns or throws inside the switch.
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // None of this module's layouts has a multi-root binding: a known layout still needs a tagged
    // first view, but the result is null either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // The reverse of getDataBinder's tag check: "layout/fragment_taiko_0" gives
    // R.layout.fragment_taiko, and a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 5, since this SparseArray.get call is made without a
    // default.
    return InnerBrLookup.sKeys.get(localId);
  }
  public static class InnerBrLookup {
    /**
     * Maps a variable id to its name; 0 is "_all", and ids 1 to 5 follow in alphabetical order of
     * name.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "funcationItem");
      sKeys.put(2, "item");
      sKeys.put(3, "model");
      sKeys.put(4, "productInfo");
      sKeys.put(5, "productItem");
    }
  }
  public static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings checked in getDataBinder, so a tag change must be made in
     * both places to keep getLayoutId and getDataBinder consistent.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);
    static {
      sKeys.put("layout/activity_mine_info_0", R.layout.activity_mine_info);
      sKeys.put("layout/adapter_home_function_0", R.layout.adapter_home_function);
      sKeys.put("layout/adapter_home_place_recy_0", R.layout.adapter_home_place_recy);
      sKeys.put("layout/adapter_home_product_0", R.layout.adapter_home_product);
      sKeys.put("layout/change_name_layout_0", R.layout.change_name_layout);
      sKeys.put("layout/fragment_great_wall_0", R.layout.fragment_great_wall);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_tab_0", R.layout.fragment_home_tab);
      sKeys.put("layout/fragment_taiko_0", R.layout.fragment_taiko);
      sKeys.put("layout/fragment_yellow_river_0", R.layout.fragment_yellow_river);
      sKeys.put("layout/layout_place_intro_hor_0", R.layout.layout_place_intro_hor);
    }
  }
}
