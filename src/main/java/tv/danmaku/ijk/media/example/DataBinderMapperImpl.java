/*
 * Data binding mapper for a module that declares no binding layouts of its own. Both getDataBinder
 * overloads only enforce the tag rule and then return null, and layout tags resolve through an
 * empty map. collectDependencies returns the mappers of the libraries this module depends on, so
 * those mappers supply the real bindings.
 */
package tv.danmaku.ijk.media.example;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below, so the list never grows.
    List<DataBinderMapper> result = new ArrayList<>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanvelor.mobiletour.base.DataBinderMapperImpl());
    result.add(new com.alsaria.android.http.DataBinderMapperImpl());
    result.add(new com.alsaria.android.imageloader.DataBinderMapperImpl());
    result.add(new com.alsaria.storage.DataBinderMapperImpl());
    result.add(new tv.danmaku.ijk.media.exo.DataBinderMapperImpl());
    result.add(new tv.danmaku.ijk.media.player.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and the table is created empty, so this
    // check is false for every layout id unless entries are added elsewhere.
    if(tagRequiredIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // Returning early on a null or empty array keeps view[0] below from being read out of bounds.
    if(view == null || view.length == 0) {
      return null;
    }
    if(tagRequiredIds.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is created empty, so an unknown tag, like a null tag, yields 0.
    Integer tmpVal = LayoutIdMap.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than the single registered one.
    return BrIdNames.names.get(id);
  }
  
  public static class BrIdNames {
    public static final SparseArray<String> names = new SparseArray<String>(1);
    static {
      // Id 0 is the only binding id this module names.
      names.put(0, "_all");
    }
  }
  
  public static class LayoutIdMap {
    public static final HashMap<String,Integer> ids = new HashMap<String,Integer>(0);
  }
}
