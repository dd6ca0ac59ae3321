/*
 * Binds the row_tally layout: a LinearLayout root holding two TallyCounterView children, one for
 * the alert count and one for the unread message count. Either inflate overload creates the views
 * and passes the root to bind. bind finds both counters by id and throws NullPointerException
 * naming the first one missing. Only when both are found does it build the binding.
 */
package com.welnemex.android.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.welnemex.android.dashboard.view.TallyCounterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.dashboard.R;

/** Binds row_tally: the views its code reads, found by id. */
public final class RowTallyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TallyCounterView alertCountText;

  @NonNull
  public final TallyCounterView unreadMessageCountText;

  private RowTallyBinding(@NonNull LinearLayout rootView, @NonNull TallyCounterView alertCountText, @NonNull TallyCounterView unreadMessageCountText) {
    this.rootView = rootView;
    this.alertCountText = alertCountText;
    this.unreadMessageCountText = unreadMessageCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTallyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the row gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTallyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView call below and not done by the inflater, so bind always
    // receives the row's root and never the parent. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.row_tally, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTallyBinding bind(@NonNull View rootView) {
    TallyCounterView alertCountText = ViewBindings.findChildViewById(rootView, R.id.alert_count_text);
    if (alertCountText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.alert_count_text));
    }
    TallyCounterView unreadMessageCountText = ViewBindings.findChildViewById(rootView, R.id.unread_message_count_text);
    if (unreadMessageCountText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.unread_message_count_text));
    }
    // Only a LinearLayout root can be cast here; a different root type throws ClassCastException.
    return new RowTallyBinding((LinearLayout) rootView, alertCountText, unreadMessageCountText);
  }
}
