/*
 * Gives typed access to an account row's name, masked number and access indicator, under a
 * LinearLayout root. inflate builds the row and passes it to bind, which finds the three children
 * by id. The binding is constructed only when all three are present; otherwise bind throws, naming
 * the first missing id.
 */
package com.welnemex.android.organization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.organization.R;

/**
 * Holds the views of row_organization_account.
 */
public final class RowOrganizationAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final ImageView accessIndicator;

  private RowOrganizationAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName, @NonNull TextView accountNumber, @NonNull ImageView accessIndicator) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountNumber = accountNumber;
    this.accessIndicator = accessIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOrganizationAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOrganizationAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation, so layout params come from the parent without adding the
    // view; attaching happens below when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_organization_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOrganizationAccountBinding bind(@NonNull View rootView) {
    int id;
    // Searched in the order account_name, account_number, access_indicator; a break at any step
    // skips the constructor below.
    missingId: {
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_number;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.access_indicator;
      ImageView accessIndicator = ViewBindings.findChildViewById(rootView, id);
      if (accessIndicator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new RowOrganizationAccountBinding((LinearLayout) rootView, accountName, accountNumber, accessIndicator);
    }
    // id still holds the failing lookup, so its resource name identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
