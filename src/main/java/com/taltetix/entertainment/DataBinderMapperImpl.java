/*
 * Maps layout ids and view tags to the generated binding classes for two layouts,
 * adapter_report_list and bs_report_list. A layout id is first turned into a local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked before the matching
 * binding is created. getLayoutId runs the other way, from tag to layout id, and
 * convertBrIdToString maps binding-variable ids to names. The base adapter mapper is chained in
 * through collectDependencies.
 */
package com.taltetix.entertainment;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taltetix.entertainment.databinding.AdapterReportListBindingImpl;
import com.taltetix.entertainment.databinding.BsReportListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ADAPTERREPORTLIST = 1;

  private static final int LAYOUT_BSREPORTLIST = 2;

  /**
   * Keyed by resource layout id. SparseIntArray.get gives 0 for a missing key, so 0 is never used
   * as a local constant and callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_report_list, LAYOUT_ADAPTERREPORTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bs_report_list, LAYOUT_BSREPORTLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
        // The tag must be the exact string recorded for the layout, e.g. layout/bs_report_list_0
        // for bs_report_list. Any other tag throws rather than returning null.
        switch(localizedLayoutId) {
          case  LAYOUT_ADAPTERREPORTLIST: {
            if ("layout/adapter_report_list_0".equals(tag)) {
              return new AdapterReportListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for adapter_report_list is invalid. Received: " + tag);
          }
          case  LAYOUT_BSREPORTLIST: {
            if ("layout/bs_report_list_0".equals(tag)) {
              return new BsReportListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for bs_report_list is invalid. Received: " + tag);
          }
      }
    }
    // Layouts that are not in the lookup reach here and get null.
    return null;
  }

  /**
   * Every path ends in null or the missing-tag exception, so no binding is built from a set of
   * root views.
   */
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
    // Unknown tags map to 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/adapter_report_list_0", R.layout.adapter_report_list);
      sKeys.put("layout/bs_report_list_0", R.layout.bs_report_list);
    }
  }
}
