/*
 * Binds one active ACH batch row, a CardSectionView root holding the amount, company name, batch
 * name, status chip, type, a divider and a content container. Both inflate overloads build
 * R.layout.row_active_ach_batch without attaching it unless asked, then pass the root to bind.
 * bind requires all 7 IDs and throws on the first missing one. Otherwise the private constructor
 * stores them in final, non-null fields.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;
import com.welnemex.android.common.ui.widget.CardSectionView;

public final class RowActiveAchBatchBinding implements ViewBinding {
  /**
   * Typed as the project's CardSectionView because bind casts the root to that class; a row layout
   * with another root class fails there.
   */
  @NonNull
  private final CardSectionView rootView;

  @NonNull
  public final TextView batchAmount;

  @NonNull
  public final TextView batchCompanyName;

  @NonNull
  public final TextView batchName;

  /**
   * Declared as TextView, so the layout may use any TextView subclass under this ID, and callers
   * get only TextView methods without a cast.
   */
  @NonNull
  public final TextView batchStatusChip;

  @NonNull
  public final TextView batchType;

  @NonNull
  public final View divider;

  /**
   * A container nested under the root. The text views are looked up from the root, not from
   * rowContent, so they are found whether or not they sit inside it.
   */
  @NonNull
  public final ConstraintLayout rowContent;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private RowActiveAchBatchBinding(@NonNull CardSectionView rootView,
      @NonNull TextView batchAmount, @NonNull TextView batchCompanyName,
      @NonNull TextView batchName, @NonNull TextView batchStatusChip, @NonNull TextView batchType,
      @NonNull View divider, @NonNull ConstraintLayout rowContent) {
    this.rootView = rootView;
    this.batchAmount = batchAmount;
    this.batchCompanyName = batchCompanyName;
    this.batchName = batchName;
    this.batchStatusChip = batchStatusChip;
    this.batchType = batchType;
    this.divider = divider;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public CardSectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActiveAchBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActiveAchBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so root is the layout root even when attaching. Passing the parent still lets
    // the row's layout parameters match the container's type.
    View root = inflater.inflate(R.layout.row_active_ach_batch, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a CardSectionView root containing all 7 IDs. The lookups run in the order below, so
   * if several views are missing only the first is reported, and the root's class is checked only
   * at the final cast.
   */
  @NonNull
  public static RowActiveAchBatchBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the ID of the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.batchAmount;
      TextView batchAmount = ViewBindings.findChildViewById(rootView, id);
      if (batchAmount == null) {
        break missingId;
      }

      id = R.id.batchCompanyName;
      TextView batchCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (batchCompanyName == null) {
        break missingId;
      }

      id = R.id.batchName;
      TextView batchName = ViewBindings.findChildViewById(rootView, id);
      if (batchName == null) {
        break missingId;
      }

      id = R.id.batchStatusChip;
      TextView batchStatusChip = ViewBindings.findChildViewById(rootView, id);
      if (batchStatusChip == null) {
        break missingId;
      }

      id = R.id.batchType;
      TextView batchType = ViewBindings.findChildViewById(rootView, id);
      if (batchType == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rowContent;
      ConstraintLayout rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      // Reached only after all 7 lookups returned non-null, which the NonNull field annotations
      // depend on.
      return new RowActiveAchBatchBinding((CardSectionView) rootView, batchAmount,
          batchCompanyName, batchName, batchStatusChip, batchType, divider, rowContent);
    }
    // Converts the missing integer ID into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here, so a row layout missing any required view fails as soon as it is bound
    // rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
