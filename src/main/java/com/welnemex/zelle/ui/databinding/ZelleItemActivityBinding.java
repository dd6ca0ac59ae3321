/*
 * Binds one activity row: an avatar, three text lines and an amount, under a LinearLayout root.
 * inflate creates the row layout and hands its root to bind. bind returns a complete instance or
 * throws with the name of the first child it could not find.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.AvatarView;
import com.welnemex.zelle.ui.R;

/** Binding for an activity row (zelle_item_activity). */
public final class ZelleItemActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a LinearLayout, because of the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView primary;

  @NonNull
  public final TextView secondary;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView amount;

  /**
   * Private; bind is the only caller, and it supplies only views it has found.
   */
  private ZelleItemActivityBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar, @NonNull TextView primary, @NonNull TextView secondary, @NonNull TextView status, @NonNull TextView amount) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.primary = primary;
    this.secondary = secondary;
    this.status = status;
    this.amount = amount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleItemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached with no parent layout params, which suits a row that the caller
    // places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the row take the list container's layout params
    // while still returning the row root.
    View root = inflater.inflate(R.layout.zelle_item_activity, parent, false);
    // A true flag needs a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleItemActivityBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in order: avatar, primary, secondary, status, amount; the first failure
    // ends the checks.
    missingId: {
      id = R.id.avatar;
      // The result of findChildViewById is cast to the declared type on assignment, so a view with
      // this id that is not an AvatarView throws ClassCastException instead of breaking out.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) break missingId;
      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) break missingId;
      id = R.id.secondary;
      TextView secondary = ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) break missingId;
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) break missingId;
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) break missingId;
      // All five children are known non-null here; the root cast assumes a LinearLayout.
      return new ZelleItemActivityBinding((LinearLayout) rootView, avatar, primary, secondary, status, amount);
    }
    // For example, a row with no status view yields a message ending in id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
