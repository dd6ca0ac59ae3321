/*
 * Holds typed references to the views of the activity detail layout, which ActivityDetailStep
 * reaches through viewBindings. Inflating goes through bind. bind finds each required view by id
 * under the root and throws, naming the first id it cannot find. The root has to be a FrameLayout.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.R;

/** Binding for an activity's details (zelle_activity_detail). */
public final class ZelleActivityDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot, and not public like the child views.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView otherPartyText;

  @NonNull
  public final TextView enrolledAsText;

  @NonNull
  public final TextView tokenText;

  /**
   * The container the detail screen refills with one TextView per history row.
   */
  @NonNull
  public final LinearLayout history;

  /**
   * action1 and action2 are the two buttons the detail screen shows or hides according to its
   * actions.
   */
  @NonNull
  public final Button action1;

  @NonNull
  public final Button action2;

  /**
   * Reached only from bind, once all eleven child views are in hand.
   */
  private ZelleActivityDetailBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull ProgressBar loading, @NonNull TextView titleText, @NonNull TextView statusText, @NonNull TextView amountText, @NonNull TextView otherPartyText, @NonNull TextView enrolledAsText, @NonNull TextView tokenText, @NonNull LinearLayout history, @NonNull Button action1, @NonNull Button action2) {
    this.rootView = rootView;
    this.content = content;
    this.loading = loading;
    this.titleText = titleText;
    this.statusText = statusText;
    this.amountText = amountText;
    this.otherPartyText = otherPartyText;
    this.enrolledAsText = enrolledAsText;
    this.tokenText = tokenText;
    this.history = history;
    this.action1 = action1;
    this.action2 = action2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached, and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params. The view is added below on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.zelle_activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleActivityDetailBinding bind(@NonNull View rootView) {
    // Declared outside the block, so the throw below can name the id that failed.
    int id;
    // A failed lookup breaks out here to the throw. Falling through to the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) break missingId;
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) break missingId;
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) break missingId;
      id = R.id.other_party_text;
      TextView otherPartyText = ViewBindings.findChildViewById(rootView, id);
      if (otherPartyText == null) break missingId;
      id = R.id.enrolled_as_text;
      TextView enrolledAsText = ViewBindings.findChildViewById(rootView, id);
      if (enrolledAsText == null) break missingId;
      id = R.id.token_text;
      TextView tokenText = ViewBindings.findChildViewById(rootView, id);
      if (tokenText == null) break missingId;
      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) break missingId;
      id = R.id.action1;
      Button action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) break missingId;
      id = R.id.action2;
      Button action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) break missingId;
      // Casting the root throws a ClassCastException when the layout's root is not a FrameLayout.
      return new ZelleActivityDetailBinding((FrameLayout) rootView, content, loading, titleText, statusText, amountText, otherPartyText, enrolledAsText, tokenText, history, action1, action2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException that carries the missing id's resource name. For content,
    // the message ends with "id/content".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
