/*
 * Gives typed access to the enrollment disclosure screen's text, progress indicator and accept and
 * decline buttons. inflate creates the layout and passes its root to bind. bind looks each view up
 * in a fixed order and either builds the instance or throws an exception that names the first view
 * it could not find.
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

/** Binding for the enrollment disclosure (zelle_enrollment_disclosure). */
public final class ZelleEnrollmentDisclosureBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a LinearLayout, because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disclosureText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ZelleEnrollmentDisclosureBinding(@NonNull LinearLayout rootView, @NonNull TextView disclosureText, @NonNull ProgressBar progress, @NonNull Button acceptButton, @NonNull Button declineButton) {
    this.rootView = rootView;
    this.disclosureText = disclosureText;
    this.progress = progress;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleEnrollmentDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleEnrollmentDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below, so bind receives the
    // inflated root and not the container.
    View root = inflater.inflate(R.layout.zelle_enrollment_disclosure, parent, false);
    // A true flag with a null parent would fail at addView, so callers pair true with a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleEnrollmentDisclosureBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as disclosure text, progress, accept, then decline; the first missing one stops
    // the chain, and later ones are never tried.
    missingId: {
      id = R.id.disclosure_text;
      TextView disclosureText = ViewBindings.findChildViewById(rootView, id);
      if (disclosureText == null) break missingId;
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) break missingId;
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) break missingId;
      id = R.id.decline_button;
      Button declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) break missingId;
      return new ZelleEnrollmentDisclosureBinding((LinearLayout) rootView, disclosureText, progress, acceptButton, declineButton);
    }
    // getResourceName turns the numeric id into a readable name for the message; for example, a
    // missing accept button yields a message ending in id/accept_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
