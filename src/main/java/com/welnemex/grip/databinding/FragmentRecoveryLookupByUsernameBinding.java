package com.welnemex.grip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.signin.view.SignInErrorView;
import com.welnemex.android.signin.view.SignInHeaderView;
import com.welnemex.grip.R;

/**
 * A view binding for the fragment_recovery_lookup_by_username layout.
 */
public final class FragmentRecoveryLookupByUsernameBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SignInHeaderView header;

  @NonNull
  public final SignInErrorView errorBanner;

  @NonNull
  public final EditText username;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button needHelpButton;

  @NonNull
  public final Button tryAnotherWayButton;

  @NonNull
  public final BodyFooterButtonView next;

  private FragmentRecoveryLookupByUsernameBinding(@NonNull ScrollView rootView,
      @NonNull SignInHeaderView header, @NonNull SignInErrorView errorBanner,
      @NonNull EditText username, @NonNull EditText email, @NonNull Button needHelpButton,
      @NonNull Button tryAnotherWayButton, @NonNull BodyFooterButtonView next) {
    this.rootView = rootView;
    this.header = header;
    this.errorBanner = errorBanner;
    this.username = username;
    this.email = email;
    this.needHelpButton = needHelpButton;
    this.tryAnotherWayButton = tryAnotherWayButton;
    this.next = next;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoveryLookupByUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoveryLookupByUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recovery_lookup_by_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoveryLookupByUsernameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      SignInHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.error_banner;
      SignInErrorView errorBanner = ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.need_help_button;
      Button needHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (needHelpButton == null) {
        break missingId;
      }

      id = R.id.try_another_way_button;
      Button tryAnotherWayButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAnotherWayButton == null) {
        break missingId;
      }

      id = R.id.next;
      BodyFooterButtonView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      return new FragmentRecoveryLookupByUsernameBinding((ScrollView) rootView, header, errorBanner,
          username, email, needHelpButton, tryAnotherWayButton, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
