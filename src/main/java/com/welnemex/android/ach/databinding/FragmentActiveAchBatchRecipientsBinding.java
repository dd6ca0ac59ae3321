/*
 * Binds a CoordinatorLayout-rooted layout to sixteen public final fields. The layout holds a
 * RecyclerView, several texts and icons, and two ScrollView containers. The two inflate overloads
 * build the view tree detached, attach it only on request, and pass the root to bind. bind
 * resolves each id in field order and stops at the first absent view, throwing a
 * NullPointerException that carries that view's resource name. Otherwise every field is non-null.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentActiveAchBatchRecipientsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView amountColumnLabel;

  @NonNull
  public final TextView creditAmount;

  @NonNull
  public final View creditDebitDivider;

  @NonNull
  public final ImageView creditIcon;

  @NonNull
  public final TextView creditLabel;

  @NonNull
  public final TextView debitAmount;

  @NonNull
  public final ImageView debitIcon;

  @NonNull
  public final TextView debitLabel;

  @NonNull
  public final Guideline dividerGuideline;

  /**
   * error and loading are both whole ScrollView containers bound as single views; showing or
   * hiding them is left to callers through the View API.
   */
  @NonNull
  public final ScrollView error;

  /**
   * MaterialButton comes from the Material Components library and extends Button, so click
   * handling works as on any button.
   */
  @NonNull
  public final MaterialButton errorRetryButton;

  @NonNull
  public final ScrollView loading;

  @NonNull
  public final TextView recipientColumnLabel;

  @NonNull
  public final TextView recipientsCount;

  @NonNull
  public final ImageView recipientsIcon;

  /**
   * The RecyclerView is bound without an adapter or layout manager, so it shows nothing until a
   * caller sets those.
   */
  @NonNull
  public final RecyclerView recipientsList;

  private FragmentActiveAchBatchRecipientsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView amountColumnLabel, @NonNull TextView creditAmount,
      @NonNull View creditDebitDivider, @NonNull ImageView creditIcon,
      @NonNull TextView creditLabel, @NonNull TextView debitAmount,
      @NonNull ImageView debitIcon, @NonNull TextView debitLabel,
      @NonNull Guideline dividerGuideline, @NonNull ScrollView error,
      @NonNull MaterialButton errorRetryButton, @NonNull ScrollView loading,
      @NonNull TextView recipientColumnLabel, @NonNull TextView recipientsCount,
      @NonNull ImageView recipientsIcon, @NonNull RecyclerView recipientsList) {
    this.rootView = rootView;
    this.amountColumnLabel = amountColumnLabel;
    this.creditAmount = creditAmount;
    this.creditDebitDivider = creditDebitDivider;
    this.creditIcon = creditIcon;
    this.creditLabel = creditLabel;
    this.debitAmount = debitAmount;
    this.debitIcon = debitIcon;
    this.debitLabel = debitLabel;
    this.dividerGuideline = dividerGuideline;
    this.error = error;
    this.errorRetryButton = errorRetryButton;
    this.loading = loading;
    this.recipientColumnLabel = recipientColumnLabel;
    this.recipientsCount = recipientsCount;
    this.recipientsIcon = recipientsIcon;
    this.recipientsList = recipientsList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveAchBatchRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveAchBatchRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false leaves attaching to the attachToParent check below;
    // parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_active_ach_batch_recipients, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveAchBatchRecipientsBinding bind(@NonNull View rootView) {
    int id;
    // id holds whichever id was looked up last, so after a break it names the first view that was
    // not found.
    missingId: {
      id = R.id.amountColumnLabel;
      TextView amountColumnLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountColumnLabel == null) {
        break missingId;
      }

      id = R.id.creditAmount;
      TextView creditAmount = ViewBindings.findChildViewById(rootView, id);
      if (creditAmount == null) {
        break missingId;
      }

      id = R.id.creditDebitDivider;
      View creditDebitDivider = ViewBindings.findChildViewById(rootView, id);
      if (creditDebitDivider == null) {
        break missingId;
      }

      id = R.id.creditIcon;
      ImageView creditIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditIcon == null) {
        break missingId;
      }

      id = R.id.creditLabel;
      TextView creditLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditLabel == null) {
        break missingId;
      }

      id = R.id.debitAmount;
      TextView debitAmount = ViewBindings.findChildViewById(rootView, id);
      if (debitAmount == null) {
        break missingId;
      }

      id = R.id.debitIcon;
      ImageView debitIcon = ViewBindings.findChildViewById(rootView, id);
      if (debitIcon == null) {
        break missingId;
      }

      id = R.id.debitLabel;
      TextView debitLabel = ViewBindings.findChildViewById(rootView, id);
      if (debitLabel == null) {
        break missingId;
      }

      id = R.id.dividerGuideline;
      Guideline dividerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dividerGuideline == null) {
        break missingId;
      }

      // Assigning to a ScrollView inserts a cast, so a view with this id but another type throws
      // ClassCastException rather than counting as missing.
      id = R.id.error;
      ScrollView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.errorRetryButton;
      MaterialButton errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ScrollView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recipientColumnLabel;
      TextView recipientColumnLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientColumnLabel == null) {
        break missingId;
      }

      id = R.id.recipientsCount;
      TextView recipientsCount = ViewBindings.findChildViewById(rootView, id);
      if (recipientsCount == null) {
        break missingId;
      }

      id = R.id.recipientsIcon;
      ImageView recipientsIcon = ViewBindings.findChildViewById(rootView, id);
      if (recipientsIcon == null) {
        break missingId;
      }

      id = R.id.recipientsList;
      RecyclerView recipientsList = ViewBindings.findChildViewById(rootView, id);
      if (recipientsList == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the CoordinatorLayout cast throws
      // ClassCastException if the layout root has another type.
      return new FragmentActiveAchBatchRecipientsBinding((CoordinatorLayout) rootView,
          amountColumnLabel, creditAmount, creditDebitDivider, creditIcon, creditLabel,
          debitAmount, debitIcon, debitLabel, dividerGuideline, error, errorRetryButton, loading,
          recipientColumnLabel, recipientsCount, recipientsIcon, recipientsList);
    }
    // getResourceName gives a readable package:type/entry name for the message; Resources throws
    // NotFoundException instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
