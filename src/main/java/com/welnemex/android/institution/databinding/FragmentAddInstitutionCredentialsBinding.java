/*
 * Binds the sign-in screen for adding an institution. It holds a logo image, username and password
 * text fields, and a login button of the app's BodyFooterButtonView type, all under a LinearLayout
 * root. inflate produces the tree and passes it to bind, which resolves the four children by id in
 * a fixed order. A holder exists only when all four were found, so its public fields are non-null
 * for its whole life.
 */
package com.welnemex.android.institution.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.institution.R;

/**
 * Holds the views of fragment_add_institution_credentials.
 */
public final class FragmentAddInstitutionCredentialsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputEditText password;

  /**
   * Typed as BodyFooterButtonView. The view the layout declares under login_button must be of that
   * class, or assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final BodyFooterButtonView loginButton;

  private FragmentAddInstitutionCredentialsBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo, @NonNull TextInputEditText username, @NonNull TextInputEditText password, @NonNull BodyFooterButtonView loginButton) {
    this.rootView = rootView;
    this.logo = logo;
    this.username = username;
    this.password = password;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddInstitutionCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddInstitutionCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since it is dereferenced to add the
    // view.
    View root = inflater.inflate(R.layout.fragment_add_institution_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddInstitutionCredentialsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming that child. For example, if logo and username
    // are found but password is not, id stays at R.id.password and the error names password.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.login_button;
      BodyFooterButtonView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and getRoot returns that same typed reference.
      return new FragmentAddInstitutionCredentialsBinding((LinearLayout) rootView, logo, username, password, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
