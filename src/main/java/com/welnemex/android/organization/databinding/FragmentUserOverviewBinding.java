/*
 * Gives typed access to the ten required views of the user overview layout, held by a FrameLayout
 * root. Both inflate overloads end in bind, which finds each child by id and passes all of them to
 * the private constructor, so every public field is non-null once a binding exists. A layout that
 * lacks any of the ten makes bind throw instead of returning a partial binding.
 */
package com.welnemex.android.organization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.organization.R;

/**
 * Holds the views of fragment_user_overview.
 */
public final class FragmentUserOverviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView subtext;

  @NonNull
  public final TextView adminLevel;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView organizationSummary;

  @NonNull
  public final Button summaryRetryButton;

  @NonNull
  public final Button accountsButton;

  @NonNull
  public final Button entitlementsButton;

  @NonNull
  public final TextView empty;

  private FragmentUserOverviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull TextView name, @NonNull TextView subtext, @NonNull TextView adminLevel, @NonNull TextView email, @NonNull TextView organizationSummary, @NonNull Button summaryRetryButton, @NonNull Button accountsButton, @NonNull Button entitlementsButton, @NonNull TextView empty) {
    this.rootView = rootView;
    this.content = content;
    this.name = name;
    this.subtext = subtext;
    this.adminLevel = adminLevel;
    this.email = email;
    this.organizationSummary = organizationSummary;
    this.summaryRetryButton = summaryRetryButton;
    this.accountsButton = accountsButton;
    this.entitlementsButton = entitlementsButton;
    this.empty = empty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root view that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentUserOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are dropped, since there is no parent to
    // build layout params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflation from attaching; the branch below does that itself, and
    // throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_user_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserOverviewBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it still holds the failing id when the block is left.
    int id;
    // Lookups run in the order of the fields, and the first missing one ends the block, so a
    // layout missing both name and email reports only name.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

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

      id = R.id.admin_level;
      TextView adminLevel = ViewBindings.findChildViewById(rootView, id);
      if (adminLevel == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.organization_summary;
      TextView organizationSummary = ViewBindings.findChildViewById(rootView, id);
      if (organizationSummary == null) {
        break missingId;
      }

      id = R.id.summary_retry_button;
      Button summaryRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (summaryRetryButton == null) {
        break missingId;
      }

      id = R.id.accounts_button;
      Button accountsButton = ViewBindings.findChildViewById(rootView, id);
      if (accountsButton == null) {
        break missingId;
      }

      id = R.id.entitlements_button;
      Button entitlementsButton = ViewBindings.findChildViewById(rootView, id);
      if (entitlementsButton == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new FragmentUserOverviewBinding((FrameLayout) rootView, content, name, subtext, adminLevel, email, organizationSummary, summaryRetryButton, accountsButton, entitlementsButton, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view's full resource name goes into the message, which is thrown as a
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
