/*
 * Gives typed access to a user row's status icon, name, subtext and admin icon, under a
 * LinearLayout root. Both inflate overloads end in bind, which finds the four children by id and
 * returns a binding only when all exist, so its public fields are never null.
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
 * Holds the views of row_organization_user.
 */
public final class RowOrganizationUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView subtext;

  @NonNull
  public final ImageView adminIcon;

  private RowOrganizationUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusIcon, @NonNull TextView name, @NonNull TextView subtext, @NonNull ImageView adminIcon) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.name = name;
    this.subtext = subtext;
    this.adminIcon = adminIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOrganizationUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOrganizationUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params without attaching it. With
    // attachToParent true, addView attaches the root, and a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_organization_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOrganizationUserBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds that lookup's id.
    missingId: {
      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // Checked after status_icon, so a row missing both reports status_icon.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      id = R.id.admin_icon;
      ImageView adminIcon = ViewBindings.findChildViewById(rootView, id);
      if (adminIcon == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another type throws ClassCastException.
      return new RowOrganizationUserBinding((LinearLayout) rootView, statusIcon, name, subtext, adminIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
