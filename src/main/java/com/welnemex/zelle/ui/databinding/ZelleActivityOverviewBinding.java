/*
 * Holds typed references to the views of the activity overview layout, so callers reach them
 * without repeated lookups. Both inflate overloads create the layout and pass its root to bind.
 * bind resolves every required child once, then either returns a fully populated instance or
 * throws. The instance keeps no state beyond the views it was built with.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.R;

/** Binding for the activity overview (zelle_activity_overview). */
public final class ZelleActivityOverviewBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, handed back by getRoot; bind casts the given root to
   * LinearLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout pendingList;

  @NonNull
  public final Button showAllPending;

  @NonNull
  public final LinearLayout pastList;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ZelleActivityOverviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabs, @NonNull ProgressBar loading, @NonNull TextView emptyText, @NonNull LinearLayout pendingList, @NonNull Button showAllPending, @NonNull LinearLayout pastList) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.loading = loading;
    this.emptyText = emptyText;
    this.pendingList = pendingList;
    this.showAllPending = showAllPending;
    this.pastList = pastList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleActivityOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleActivityOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step so this call returns the layout root itself, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.zelle_activity_overview, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleActivityOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the id that was not
    // found, so the code after the block can name it, and only a complete set of views reaches the
    // return.
    missingId: {
      id = R.id.tabs;
      LinearLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) break missingId;
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) break missingId;
      id = R.id.pending_list;
      LinearLayout pendingList = ViewBindings.findChildViewById(rootView, id);
      if (pendingList == null) break missingId;
      id = R.id.show_all_pending;
      Button showAllPending = ViewBindings.findChildViewById(rootView, id);
      if (showAllPending == null) break missingId;
      id = R.id.past_list;
      LinearLayout pastList = ViewBindings.findChildViewById(rootView, id);
      if (pastList == null) break missingId;
      return new ZelleActivityOverviewBinding((LinearLayout) rootView, tabs, loading, emptyText, pendingList, showAllPending, pastList);
    }
    // Example: if tabs is found but loading is not, id is R.id.loading at the break, and the
    // message ends with that resource's name in package:id/loading form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
