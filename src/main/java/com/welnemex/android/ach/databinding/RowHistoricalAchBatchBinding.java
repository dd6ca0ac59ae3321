/*
 * Binds a historical batch row whose root is the project CardSectionView, exposing its six
 * children, including the nested rowContent ConstraintLayout, as final fields. inflate builds the
 * view tree and delegates to bind, which looks up each child beneath the root and fails on the
 * first one absent.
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

/**
 * A view binding for the row_historical_ach_batch.xml layout.
 */
public final class RowHistoricalAchBatchBinding implements ViewBinding {
  /**
   * Typed as CardSectionView, so the cast in bind requires the layout's root element to be that
   * widget or a subclass.
   */
  @NonNull
  private final CardSectionView rootView;

  @NonNull
  public final TextView batchAmount;

  @NonNull
  public final TextView batchName;

  @NonNull
  public final TextView batchSubtext;

  @NonNull
  public final TextView batchType;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout rowContent;

  private RowHistoricalAchBatchBinding(@NonNull CardSectionView rootView,
      @NonNull TextView batchAmount, @NonNull TextView batchName, @NonNull TextView batchSubtext,
      @NonNull TextView batchType, @NonNull View divider, @NonNull ConstraintLayout rowContent) {
    this.rootView = rootView;
    this.batchAmount = batchAmount;
    this.batchName = batchName;
    this.batchSubtext = batchSubtext;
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
  public static RowHistoricalAchBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container, so its XML layout_
    // attributes are ignored until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHistoricalAchBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_historical_ach_batch, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here, so callers asking to
      // attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHistoricalAchBatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.batchAmount;
      // Lookups search the descendants of rootView rather than rootView itself, so rowContent and
      // the views nested inside it are all found from the root.
      TextView batchAmount = ViewBindings.findChildViewById(rootView, id);
      if (batchAmount == null) {
        break missingId;
      }

      id = R.id.batchName;
      TextView batchName = ViewBindings.findChildViewById(rootView, id);
      if (batchName == null) {
        break missingId;
      }

      id = R.id.batchSubtext;
      TextView batchSubtext = ViewBindings.findChildViewById(rootView, id);
      if (batchSubtext == null) {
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

      return new RowHistoricalAchBatchBinding((CardSectionView) rootView, batchAmount, batchName,
          batchSubtext, batchType, divider, rowContent);
    }
    // getResourceName gives the package:type/entry form, so a missing batchType yields a message
    // ending in id/batchType; NullPointerException signals a required view absent from the
    // inflated tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
