/*
 * Binds the review-and-send step of a money request: the amount, an avatar, three descriptive text
 * lines, a note field, a hint, a progress indicator and a send button. inflate creates the layout
 * and passes its root to bind. bind resolves all nine children in declaration order and returns
 * only when every one exists. Otherwise it throws, naming the first child missing in that order.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.AvatarView;
import com.welnemex.zelle.ui.R;

/** Binding for the request-money review and send step (zelle_review_and_send_step). */
public final class ZelleReviewAndSendStepBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView requestToText;

  @NonNull
  public final TextView enrolledAsText;

  @NonNull
  public final TextView requestAtText;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ProgressBar sendProgress;

  @NonNull
  public final Button sendButton;

  /**
   * Private and fed only by bind, so every field is non-null for the life of the instance.
   */
  private ZelleReviewAndSendStepBinding(@NonNull LinearLayout rootView, @NonNull TextView amountText, @NonNull AvatarView avatar, @NonNull TextView requestToText, @NonNull TextView enrolledAsText, @NonNull TextView requestAtText, @NonNull EditText noteInput, @NonNull TextView hintText, @NonNull ProgressBar sendProgress, @NonNull Button sendButton) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.avatar = avatar;
    this.requestToText = requestToText;
    this.enrolledAsText = enrolledAsText;
    this.requestAtText = requestAtText;
    this.noteInput = noteInput;
    this.hintText = hintText;
    this.sendProgress = sendProgress;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleReviewAndSendStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleReviewAndSendStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; the separate attach step keeps the step's root as
    // the value bind searches.
    View root = inflater.inflate(R.layout.zelle_review_and_send_step, parent, false);
    // addView is called on parent, so a true flag must come with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleReviewAndSendStepBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break at any of the nine checks leaves id
    // naming that check's view; later views are then not searched.
    missingId: {
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) break missingId;
      // R.id.avatar is shared with other layouts, but the search covers only rootView's
      // descendants, so only an avatar inside this step is matched; a view with this id of another
      // type throws ClassCastException on assignment.
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) break missingId;
      id = R.id.request_to_text;
      TextView requestToText = ViewBindings.findChildViewById(rootView, id);
      if (requestToText == null) break missingId;
      id = R.id.enrolled_as_text;
      TextView enrolledAsText = ViewBindings.findChildViewById(rootView, id);
      if (enrolledAsText == null) break missingId;
      id = R.id.request_at_text;
      TextView requestAtText = ViewBindings.findChildViewById(rootView, id);
      if (requestAtText == null) break missingId;
      id = R.id.note_input;
      // The note field is bound as EditText, so a plain TextView with this id throws
      // ClassCastException here, rather than breaking out.
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) break missingId;
      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) break missingId;
      id = R.id.send_progress;
      ProgressBar sendProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendProgress == null) break missingId;
      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) break missingId;
      // All nine views are confirmed present; the root cast requires a LinearLayout.
      return new ZelleReviewAndSendStepBinding((LinearLayout) rootView, amountText, avatar, requestToText, enrolledAsText, requestAtText, noteInput, hintText, sendProgress, sendButton);
    }
    // For example, if everything up to the note field exists but the hint does not, id is
    // R.id.hint_text and the message ends with id/hint_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
