/*
 * Binds row_filter_options_header, a LinearLayout with a title TextView and a select_all Button.
 * Only the three-argument inflate exists here; it hands the new view to bind, which requires both
 * children and fails with the name of the first missing id.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.transaction.R;

/** The views of row_filter_options_header. */
public final class RowFilterOptionsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button selectAll;

  private RowFilterOptionsHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button selectAll) {
    this.rootView = rootView;
    this.title = title;
    this.selectAll = selectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilterOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; addView attaches only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.row_filter_options_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterOptionsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break it holds title or select_all, whichever was
    // missing first in that order.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.select_all;
      // The lookup is generic, so a view with this id that is not a Button fails with
      // ClassCastException at this assignment.
      Button selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }
      // The root is cast to LinearLayout and throws if the layout's top view has another type.
      return new RowFilterOptionsHeaderBinding((LinearLayout) rootView, title, selectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
