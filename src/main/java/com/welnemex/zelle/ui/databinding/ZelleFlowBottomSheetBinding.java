/*
 * Binds the actions bottom sheet: an options container, a loading indicator and three text entries
 * used as buttons, all under a FrameLayout root. inflate creates the sheet's layout and passes the
 * root to bind. bind resolves the views in a fixed order, returning a complete instance or
 * throwing with the name of the first view it could not find.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.R;

/** Binding for the Zelle actions bottom sheet (zelle_flow_bottom_sheet). */
public final class ZelleFlowBottomSheetBinding implements ViewBinding {
  /**
   * Unlike most of these bindings, the root here is a FrameLayout, and bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView sendFlowButton;

  @NonNull
  public final TextView requestFlowButton;

  @NonNull
  public final TextView activityFlowButton;

  /**
   * Called only from bind, once all five children have been found.
   */
  private ZelleFlowBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout options,
      @NonNull ProgressBar loading, @NonNull TextView sendFlowButton,
      @NonNull TextView requestFlowButton, @NonNull TextView activityFlowButton) {
    this.rootView = rootView;
    this.options = options;
    this.loading = loading;
    this.sendFlowButton = sendFlowButton;
    this.requestFlowButton = requestFlowButton;
    this.activityFlowButton = activityFlowButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleFlowBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleFlowBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, contributes layout params only; attachment is done separately so
    // bind gets the sheet's own root.
    View root = inflater.inflate(R.layout.zelle_flow_bottom_sheet, parent, false);
    // Requires a non-null parent whenever the flag is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleFlowBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns any missing view into a jump to the error path, with id still
    // naming the lookup that failed.
    missingId: {
      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) break missingId;
      // R.id.loading is also used by another layout, but the lookup is scoped to this rootView, so
      // only a loading view inside this sheet counts.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;
      id = R.id.send_flow_button;
      TextView sendFlowButton = ViewBindings.findChildViewById(rootView, id);
      if (sendFlowButton == null) break missingId;
      id = R.id.request_flow_button;
      TextView requestFlowButton = ViewBindings.findChildViewById(rootView, id);
      if (requestFlowButton == null) break missingId;
      id = R.id.activity_flow_button;
      TextView activityFlowButton = ViewBindings.findChildViewById(rootView, id);
      if (activityFlowButton == null) break missingId;
      // The cast assumes a FrameLayout root and throws ClassCastException for any other root type.
      return new ZelleFlowBottomSheetBinding((FrameLayout) rootView, options, loading,
          sendFlowButton, requestFlowButton, activityFlowButton);
    }
    // For example, a sheet lacking the request entry produces a message ending in
    // id/request_flow_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
