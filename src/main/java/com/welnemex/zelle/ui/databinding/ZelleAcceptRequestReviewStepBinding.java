/*
 * Holds typed references to the views of the accept-request review layout. Both inflate methods
 * inflate that layout and hand the root to bind. bind looks up each required view by id and fails
 * with the missing id's name if one is absent, and the root must be a FrameLayout. Callers keep
 * the binding and reach the views through its final fields.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.AvatarView;
import com.welnemex.zelle.ui.R;

/** Binding for the accept-request review step (zelle_accept_request_review_step). */
public final class ZelleAcceptRequestReviewStepBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView sentToText;

  @NonNull
  public final TextView enrolledAsText;

  @NonNull
  public final TextView sentAtText;

  @NonNull
  public final TextView fundingAccountText;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView estimateText;

  @NonNull
  public final TextView regDNotice;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final ProgressBar loading;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private ZelleAcceptRequestReviewStepBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull TextView amountText, @NonNull AvatarView avatar, @NonNull TextView sentToText, @NonNull TextView enrolledAsText, @NonNull TextView sentAtText, @NonNull TextView fundingAccountText, @NonNull EditText noteInput, @NonNull TextView estimateText, @NonNull TextView regDNotice, @NonNull Button sendButton, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.content = content;
    this.amountText = amountText;
    this.avatar = avatar;
    this.sentToText = sentToText;
    this.enrolledAsText = enrolledAsText;
    this.sentAtText = sentAtText;
    this.fundingAccountText = fundingAccountText;
    this.noteInput = noteInput;
    this.estimateText = estimateText;
    this.regDNotice = regDNotice;
    this.sendButton = sendButton;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleAcceptRequestReviewStepBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleAcceptRequestReviewStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given, so the parent still supplies
    // layout params. The view is added below only when asked, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.zelle_accept_request_review_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleAcceptRequestReviewStepBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error can name the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. Reaching the return
    // means all twelve views were found.
    missingId: {
      id = R.id.content;
      // The lookups run in a fixed order, so only the first missing id is reported.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) break missingId;
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) break missingId;
      id = R.id.avatar;
      // A view of another type under this id makes this assignment throw a ClassCastException
      // instead of the missing-view error.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) break missingId;
      id = R.id.sent_to_text;
      TextView sentToText = ViewBindings.findChildViewById(rootView, id);
      if (sentToText == null) break missingId;
      id = R.id.enrolled_as_text;
      TextView enrolledAsText = ViewBindings.findChildViewById(rootView, id);
      if (enrolledAsText == null) break missingId;
      id = R.id.sent_at_text;
      TextView sentAtText = ViewBindings.findChildViewById(rootView, id);
      if (sentAtText == null) break missingId;
      id = R.id.funding_account_text;
      TextView fundingAccountText = ViewBindings.findChildViewById(rootView, id);
      if (fundingAccountText == null) break missingId;
      id = R.id.note_input;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) break missingId;
      id = R.id.estimate_text;
      TextView estimateText = ViewBindings.findChildViewById(rootView, id);
      if (estimateText == null) break missingId;
      id = R.id.reg_d_notice;
      TextView regDNotice = ViewBindings.findChildViewById(rootView, id);
      if (regDNotice == null) break missingId;
      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) break missingId;
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) break missingId;
      // The cast throws a ClassCastException if the layout's root is not a FrameLayout.
      return new ZelleAcceptRequestReviewStepBinding((FrameLayout) rootView, content, amountText, avatar, sentToText, enrolledAsText, sentAtText, fundingAccountText, noteInput, estimateText, regDNotice, sendButton, loading);
    }
    // getResourceName gives the full name of the id that was not found: its package, type and
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
