/*
 * Holds the views of the recovery lookup layout, looked up once by id. inflate creates the layout
 * and then calls bind. bind finds each required child in a fixed order and throws at the first one
 * that is missing, naming its resource. After that, the public fields are never null. getRoot
 * returns the layout's root, cast to a ScrollView.
 */
package com.welnemex.grip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.signin.view.SignInErrorView;
import com.welnemex.android.signin.view.SignInHeaderView;
import com.welnemex.grip.R;

/**
 * The views of fragment_recovery_lookup_by_username, the account-recovery screen that looks the user up by username and email.
 */
public final class FragmentRecoveryLookupByUsernameBinding implements ViewBinding {
  /**
   * The layout's root, cast in bind, so a layout whose root is not a ScrollView throws
   * ClassCastException there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final SignInErrorView errorBanner;

  @NonNull
  public final SignInHeaderView header;

  @NonNull
  public final MaterialButton needHelpButton;

  @NonNull
  public final BodyFooterButtonView next;

  @NonNull
  public final MaterialButton tryAnotherWayButton;

  @NonNull
  public final EditText username;

  private FragmentRecoveryLookupByUsernameBinding(@NonNull ScrollView rootView, @NonNull EditText email, @NonNull SignInErrorView errorBanner, @NonNull SignInHeaderView header, @NonNull MaterialButton needHelpButton, @NonNull BodyFooterButtonView next, @NonNull MaterialButton tryAnotherWayButton, @NonNull EditText username) {
    this.rootView = rootView;
    this.email = email;
    this.errorBanner = errorBanner;
    this.header = header;
    this.needHelpButton = needHelpButton;
    this.next = next;
    this.tryAnotherWayButton = tryAnotherWayButton;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoveryLookupByUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container, and attachToParent is
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoveryLookupByUsernameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added by hand when asked. If attachToParent is true
    // while parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_recovery_lookup_by_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoveryLookupByUsernameBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block, so after a break it still holds the id that was not
    // found.
    int id;
    // Each lookup breaks out of this block at the first missing view. The lookups after it are
    // skipped and control goes to the throw below.
    missingId: {
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.error_banner;
      SignInErrorView errorBanner = ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.header;
      SignInHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.need_help_button;
      MaterialButton needHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (needHelpButton == null) {
        break missingId;
      }

      id = R.id.next;
      BodyFooterButtonView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.try_another_way_button;
      MaterialButton tryAnotherWayButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAnotherWayButton == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all seven children were found.
      return new FragmentRecoveryLookupByUsernameBinding((ScrollView) rootView, email, errorBanner, header, needHelpButton, next, tryAnotherWayButton, username);
    }
    // getResourceName returns the full name in the form package:type/entry, so the message names
    // the missing view by its id name and not by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
