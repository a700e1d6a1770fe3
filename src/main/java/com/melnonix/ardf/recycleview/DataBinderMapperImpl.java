/*
 * Maps the one layout of this recycler-view library, ardf_base_item, between its resource id, its
 * root-view tag and ArdfBaseItemBinding. It uses the same scheme as the app's mapper: resource id
 * to local index through a SparseIntArray, a tag check before construction, and a lazily built
 * tag-to-id map for getLayoutId. Its only dependency is the androidx base-adapters mapper.
 */
package com.melnonix.ardf.recycleview;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.melnonix.ardf.recycleview.databinding.ArdfBaseItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ARDFBASEITEM = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ardf_base_item, LAYOUT_ARDFBASEITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for any id other than R.layout.ardf_base_item, so those ids return null
    // without the tag being read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ARDFBASEITEM: {
          // Any tag other than this exact string throws IllegalArgumentException. A null tag has
          // already thrown RuntimeException above.
          if("layout/ardf_base_item_0".equals(tag)) {
            return new ArdfBaseItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ardf_base_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    // Returns R.layout.ardf_base_item for its one tag, and 0 for null or any other tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/ardf_base_item_0", R.layout.ardf_base_item);
    }
  }
}
