/*
 * Gives typed access to the four required views of the organization list layout under its
 * FrameLayout root. inflate builds the view tree and passes it to bind, which looks up each child
 * by id in field order and hands them to the private constructor. A binding is only made when all
 * four are found.
 */
package com.welnemex.android.organization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.organization.R;

/**
 * Holds the views of fragment_organization_list.
 */
public final class FragmentOrganizationListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final Button retryButton;

  private FragmentOrganizationListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list, @NonNull ProgressBar loading, @NonNull LinearLayout error, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.list = list;
    this.loading = loading;
    this.error = error;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; addView then attaches
    // it when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_organization_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationListBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type throws ClassCastException
      // here.
      return new FragmentOrganizationListBinding((FrameLayout) rootView, list, loading, error, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break; the message carries the full resource name, so a layout without
    // retry_button reports that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
