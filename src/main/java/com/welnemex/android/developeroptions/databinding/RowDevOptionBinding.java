/*
 * Inflates row_dev_option and holds typed references to its root LinearLayout, its TextView label
 * and its SwitchCompat toggle. Both inflate overloads end in bind, and the view is attached to
 * parent only when attachToParent is true. bind looks up label and then toggle, stopping at the
 * first one it can't find. It throws NullPointerException naming that id, and it casts the root to
 * LinearLayout.
 */
package com.welnemex.android.developeroptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.developeroptions.R;

/** Typed references to the views of row_dev_option.xml. */
public final class RowDevOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final SwitchCompat toggle;

  private RowDevOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.label = label;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDevOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDevOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_dev_option, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDevOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if label is found but toggle isn't, the message names
    // R.id.toggle.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }
      return new RowDevOptionBinding((LinearLayout) rootView, label, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
