/*
 * Gives typed access to the payee_details layout, whose root view is itself the RecyclerView.
 * inflate creates the layout and hands it to bind. bind casts the root and uses it for both
 * fields.
 */
package com.welnemex.android.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welnemex.android.payment.R;

/** Binds payee_details: a RecyclerView root with the id payee_details. */
public final class PayeeDetailsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView payeeDetails;

  private PayeeDetailsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView payeeDetails) {
    this.rootView = rootView;
    this.payeeDetails = payeeDetails;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PayeeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding afterwards means bind always gets the inflated view, not the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.payee_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayeeDetailsBinding bind(@NonNull View rootView) {
    RecyclerView payeeDetails = (RecyclerView) rootView;
    return new PayeeDetailsBinding(payeeDetails, payeeDetails);
  }
}
