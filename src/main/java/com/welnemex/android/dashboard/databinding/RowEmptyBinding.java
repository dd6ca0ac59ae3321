/*
 * Wraps the row_empty layout, whose root is a LinearLayout, and hands out its icon and message
 * views. Both inflate overloads end in bind, which looks up each child by id and throws before
 * building the binding if one is absent. A binding therefore always holds both views.
 */
package com.welnemex.android.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.dashboard.R;

/** Binds row_empty: the views its code reads, found by id. */
public final class RowEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyMessage;

  private RowEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyIcon, @NonNull TextView emptyMessage) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyMessage = emptyMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view here; the addView call below does that instead. This
    // way bind gets the row's own root and not the parent. If attachToParent is true, parent must
    // not be null, or addView throws.
    View root = inflater.inflate(R.layout.row_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEmptyBinding bind(@NonNull View rootView) {
    ImageView emptyIcon = ViewBindings.findChildViewById(rootView, R.id.empty_icon);
    if (emptyIcon == null) {
      // The message names the missing view by its resource name, so the layout that lacks
      // empty_icon can be traced.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.empty_icon));
    }
    TextView emptyMessage = ViewBindings.findChildViewById(rootView, R.id.empty_message);
    if (emptyMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.empty_message));
    }
    // The cast expects the root given to bind to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new RowEmptyBinding((LinearLayout) rootView, emptyIcon, emptyMessage);
  }
}
