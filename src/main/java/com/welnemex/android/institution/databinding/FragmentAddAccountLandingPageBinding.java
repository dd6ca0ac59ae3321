/*
 * Binds the add-account landing screen. Its only bound child is the RecyclerView of add-account
 * options inside a LinearLayout root. inflate builds the tree and hands it to bind. bind resolves
 * the list by id and throws with the resource name when it is absent.
 */
package com.welnemex.android.institution.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.institution.R;

/**
 * Holds the views of fragment_add_account_landing_page.
 */
public final class FragmentAddAccountLandingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id add_account_options, searched among the root's descendants.
   */
  @NonNull
  public final RecyclerView addAccountOptions;

  private FragmentAddAccountLandingPageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView addAccountOptions) {
    this.rootView = rootView;
    this.addAccountOptions = addAccountOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAccountLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAccountLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater read the root's layout params from it, while attaching
    // waits for the check below.
    View root = inflater.inflate(R.layout.fragment_add_account_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAccountLandingPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_account_options;
      RecyclerView addAccountOptions = ViewBindings.findChildViewById(rootView, id);
      if (addAccountOptions == null) {
        break missingId;
      }

      // The constructor is private, so bind is the single way to build the holder, and it runs
      // only after the lookup succeeds.
      return new FragmentAddAccountLandingPageBinding((LinearLayout) rootView, addAccountOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
