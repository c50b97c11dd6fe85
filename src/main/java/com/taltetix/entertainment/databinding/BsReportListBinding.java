/*
 * Holds typed references to the three views of the report-list sheet layout: the close image, the
 * list of reports and the submit text. Static factories either inflate that layout or attach to a
 * view that is already inflated. Every inflate overload reaches DataBindingUtil.inflate with the
 * sheet layout id. Overloads without a component use the default component. The instance that
 * DataBindingUtil returns is cast to this type.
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
import androidx.recyclerview.widget.RecyclerView;

import com.taltetix.entertainment.R;

public abstract class BsReportListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvReportList;

  @NonNull
  public final TextView tvSubmit;

  /**
   * All three view references are assigned once here and stay final for the life of the binding.
   */
  protected BsReportListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView rvReportList, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rvReportList = rvReportList;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static BsReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BsReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (BsReportListBinding) DataBindingUtil.inflate(inflater, R.layout.bs_report_list, root, attachToRoot, component);
  }

  @NonNull
  public static BsReportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BsReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view in a hierarchy itself.
    return (BsReportListBinding) DataBindingUtil.inflate(inflater, R.layout.bs_report_list, null, false, component);
  }

  public static BsReportListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BsReportListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view already inflated from the sheet layout; the layout id decides which binding
    // class is built for it.
    return (BsReportListBinding)bind(component, view, R.layout.bs_report_list);
  }
}
