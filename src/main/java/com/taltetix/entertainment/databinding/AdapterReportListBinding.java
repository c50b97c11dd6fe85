/*
 * Holds typed references to the two views of the report-list row layout, the selection image and
 * the report-name text. Static factories either inflate that layout or attach to a view that is
 * already inflated. Every inflate overload ends in DataBindingUtil.inflate with the row layout id.
 * Overloads without a component pass the default component. The concrete instance that
 * DataBindingUtil returns is cast to this type before it is handed back.
 */
package com.taltetix.entertainment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltetix.entertainment.R;

public abstract class AdapterReportListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelection;

  @NonNull
  public final TextView tvReportName;

  /**
   * Both view references are assigned once here and stay final for the life of the binding.
   */
  protected AdapterReportListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelection, TextView tvReportName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelection = ivSelection;
    this.tvReportName = tvReportName;
  }

  @NonNull
  public static AdapterReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (AdapterReportListBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_report_list, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterReportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return (AdapterReportListBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_report_list, null, false, component);
  }

  public static AdapterReportListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AdapterReportListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view already inflated from the row layout; the layout id selects which binding class
    // is created for that view.
    return (AdapterReportListBinding)bind(component, view, R.layout.adapter_report_list);
  }
}
