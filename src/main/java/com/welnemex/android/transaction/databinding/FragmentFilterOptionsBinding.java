/*
 * Wraps fragment_filter_options, whose root view is itself the list. No child lookup is needed,
 * and both fields hold the same RecyclerView.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.welnemex.android.transaction.R;

/** The views of fragment_filter_options. */
public final class FragmentFilterOptionsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView filterOptionsList;

  private FragmentFilterOptionsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView filterOptionsList) {
    this.rootView = rootView;
    this.filterOptionsList = filterOptionsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for layout params; the view is attached
    // only through addView, and only when asked.
    View root = inflater.inflate(R.layout.fragment_filter_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterOptionsBinding bind(@NonNull View rootView) {
    // A null view fails here with the parameter name instead of later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the layout root is not a RecyclerView.
    RecyclerView filterOptionsList = (RecyclerView) rootView;
    return new FragmentFilterOptionsBinding(filterOptionsList, filterOptionsList);
  }
}
