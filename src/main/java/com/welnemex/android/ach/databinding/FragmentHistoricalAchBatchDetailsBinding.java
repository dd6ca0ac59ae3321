/*
 * Keeps direct, typed references to every view in the historical ACH batch details layout, so
 * callers do not have to look views up by ID again. A caller gets an instance from either inflate
 * overload, which builds R.layout.fragment_historical_ach_batch_details and passes the root to
 * bind. A caller can also call bind directly on a view tree it already has. bind looks up each
 * required child by ID and stops at the first one that is absent, throwing with that ID's resource
 * name. Otherwise it hands all views to the private constructor, so every public field of a
 * finished instance is final and non-null and points into the tree it was bound to.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;
import com.welnemex.android.common.ui.widget.DashedLineView;
import com.welnemex.android.common.ui.widget.ProgressBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing which
 * layout this is.
 */
public final class FragmentHistoricalAchBatchDetailsBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the supplied root to that class; it is private and
   * reachable only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView achCompany;

  @NonNull
  public final TextView achCompanyLabel;

  @NonNull
  public final TextView batchCredit;

  @NonNull
  public final TextView batchDebit;

  @NonNull
  public final TextView batchName;

  @NonNull
  public final TextView batchRecipientCount;

  /**
   * Declared as plain View rather than a button class, so the layout may use any View subclass
   * under this ID, and callers get only View methods without a cast.
   */
  @NonNull
  public final View batchRecipientsButton;

  @NonNull
  public final View creditDebitDivider;

  @NonNull
  public final TextView creditLabel;

  @NonNull
  public final DashedLineView dateDivider;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final TextView debitLabel;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * A ConstraintLayout helper that positions views from the edges of the views it references; it
   * is still a View in the hierarchy, so bind requires it like the visible widgets.
   */
  @NonNull
  public final Barrier detailsBarrier;

  /**
   * Another ConstraintLayout helper rather than visible content; a layout that drops it still
   * makes bind throw.
   */
  @NonNull
  public final Guideline dividerGuideline;

  @NonNull
  public final TextView processedDate;

  @NonNull
  public final TextView processedDateLabel;

  /**
   * This is the project's own ProgressBar from the common widget package, not
   * android.widget.ProgressBar; the import decides which class the lookup result is cast to.
   */
  @NonNull
  public final ProgressBar recipientProgress;

  @NonNull
  public final DashedLineView recipientsDividerBottom;

  @NonNull
  public final DashedLineView recipientsDividerTop;

  @NonNull
  public final TextView recipientsLabel;

  @NonNull
  public final TextView secCode;

  @NonNull
  public final TextView secCodeLabel;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor stores the references without further checks.
   */
  private FragmentHistoricalAchBatchDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView achCompany, @NonNull TextView achCompanyLabel,
      @NonNull TextView batchCredit, @NonNull TextView batchDebit, @NonNull TextView batchName,
      @NonNull TextView batchRecipientCount, @NonNull View batchRecipientsButton,
      @NonNull View creditDebitDivider, @NonNull TextView creditLabel,
      @NonNull DashedLineView dateDivider, @NonNull ImageView dateIcon, @NonNull TextView debitLabel,
      @NonNull TextView description, @NonNull TextView descriptionLabel,
      @NonNull Barrier detailsBarrier, @NonNull Guideline dividerGuideline,
      @NonNull TextView processedDate, @NonNull TextView processedDateLabel,
      @NonNull ProgressBar recipientProgress, @NonNull DashedLineView recipientsDividerBottom,
      @NonNull DashedLineView recipientsDividerTop, @NonNull TextView recipientsLabel,
      @NonNull TextView secCode, @NonNull TextView secCodeLabel) {
    this.rootView = rootView;
    this.achCompany = achCompany;
    this.achCompanyLabel = achCompanyLabel;
    this.batchCredit = batchCredit;
    this.batchDebit = batchDebit;
    this.batchName = batchName;
    this.batchRecipientCount = batchRecipientCount;
    this.batchRecipientsButton = batchRecipientsButton;
    this.creditDebitDivider = creditDebitDivider;
    this.creditLabel = creditLabel;
    this.dateDivider = dateDivider;
    this.dateIcon = dateIcon;
    this.debitLabel = debitLabel;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.detailsBarrier = detailsBarrier;
    this.dividerGuideline = dividerGuideline;
    this.processedDate = processedDate;
    this.processedDateLabel = processedDateLabel;
    this.recipientProgress = recipientProgress;
    this.recipientsDividerBottom = recipientsDividerBottom;
    this.recipientsDividerTop = recipientsDividerTop;
    this.recipientsLabel = recipientsLabel;
    this.secCode = secCode;
    this.secCodeLabel = secCodeLabel;
  }

  /**
   * Returns the same ScrollView that was passed to bind; on the inflate paths that is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches, so the root's XML layout parameters are not
   * resolved against any container type.
   */
  @NonNull
  public static FragmentHistoricalAchBatchDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent: with null and true, parent.addView throws
   * NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static FragmentHistoricalAchBatchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the call returns the layout root rather than the
    // parent. The parent is still passed so the root's layout parameters are built for that
    // container type.
    View root = inflater.inflate(R.layout.fragment_historical_ach_batch_details, parent, false);
    // Attaching is done by hand after inflation, which keeps root pointing at the layout root that
    // bind must receive.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a ScrollView containing all 24 IDs below. A root of
   * another class fails with ClassCastException at the final cast, and only after every lookup has
   * succeeded.
   */
  @NonNull
  public static FragmentHistoricalAchBatchDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break; on the error path it
    // holds the ID of the lookup that came back null.
    int id;
    // The labeled block acts as a forward jump: any missing view breaks straight to the error code
    // after it, and the only normal exit is the return at the end of the block.
    missingId: {
      // Each ID is assigned before its lookup so the error path reports the right one. Lookups run
      // in this order, so if both achCompany and secCode are missing, only achCompany is named.
      id = R.id.achCompany;
      // findChildViewById searches below the root and returns the view already typed to this
      // variable. A view that has this ID but a different class fails with ClassCastException here
      // instead of reaching the null check.
      TextView achCompany = ViewBindings.findChildViewById(rootView, id);
      // A null means no view below the root carries this ID; breaking out avoids building a
      // binding with a missing reference.
      if (achCompany == null) {
        break missingId;
      }

      id = R.id.achCompanyLabel;
      TextView achCompanyLabel = ViewBindings.findChildViewById(rootView, id);
      if (achCompanyLabel == null) {
        break missingId;
      }

      id = R.id.batchCredit;
      TextView batchCredit = ViewBindings.findChildViewById(rootView, id);
      if (batchCredit == null) {
        break missingId;
      }

      id = R.id.batchDebit;
      TextView batchDebit = ViewBindings.findChildViewById(rootView, id);
      if (batchDebit == null) {
        break missingId;
      }

      id = R.id.batchName;
      TextView batchName = ViewBindings.findChildViewById(rootView, id);
      if (batchName == null) {
        break missingId;
      }

      id = R.id.batchRecipientCount;
      TextView batchRecipientCount = ViewBindings.findChildViewById(rootView, id);
      if (batchRecipientCount == null) {
        break missingId;
      }

      id = R.id.batchRecipientsButton;
      View batchRecipientsButton = ViewBindings.findChildViewById(rootView, id);
      if (batchRecipientsButton == null) {
        break missingId;
      }

      id = R.id.creditDebitDivider;
      View creditDebitDivider = ViewBindings.findChildViewById(rootView, id);
      if (creditDebitDivider == null) {
        break missingId;
      }

      id = R.id.creditLabel;
      TextView creditLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditLabel == null) {
        break missingId;
      }

      id = R.id.dateDivider;
      // DashedLineView comes from the project's common widget package, so the layout must use that
      // exact class under this ID.
      DashedLineView dateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.dateIcon;
      ImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.debitLabel;
      TextView debitLabel = ViewBindings.findChildViewById(rootView, id);
      if (debitLabel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.detailsBarrier;
      Barrier detailsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (detailsBarrier == null) {
        break missingId;
      }

      id = R.id.dividerGuideline;
      Guideline dividerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dividerGuideline == null) {
        break missingId;
      }

      id = R.id.processedDate;
      TextView processedDate = ViewBindings.findChildViewById(rootView, id);
      if (processedDate == null) {
        break missingId;
      }

      id = R.id.processedDateLabel;
      TextView processedDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (processedDateLabel == null) {
        break missingId;
      }

      id = R.id.recipientProgress;
      ProgressBar recipientProgress = ViewBindings.findChildViewById(rootView, id);
      if (recipientProgress == null) {
        break missingId;
      }

      id = R.id.recipientsDividerBottom;
      DashedLineView recipientsDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (recipientsDividerBottom == null) {
        break missingId;
      }

      id = R.id.recipientsDividerTop;
      DashedLineView recipientsDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (recipientsDividerTop == null) {
        break missingId;
      }

      id = R.id.recipientsLabel;
      TextView recipientsLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientsLabel == null) {
        break missingId;
      }

      id = R.id.secCode;
      TextView secCode = ViewBindings.findChildViewById(rootView, id);
      if (secCode == null) {
        break missingId;
      }

      id = R.id.secCodeLabel;
      TextView secCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (secCodeLabel == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null, which is what the NonNull annotations
      // on the fields rely on. The ScrollView cast is the only check of the root's class.
      return new FragmentHistoricalAchBatchDetailsBinding((ScrollView) rootView, achCompany,
          achCompanyLabel, batchCredit, batchDebit, batchName, batchRecipientCount,
          batchRecipientsButton, creditDebitDivider, creditLabel, dateDivider, dateIcon, debitLabel,
          description, descriptionLabel, detailsBarrier, dividerGuideline, processedDate,
          processedDateLabel, recipientProgress, recipientsDividerBottom, recipientsDividerTop,
          recipientsLabel, secCode, secCodeLabel);
    }
    // Converts the numeric ID left in id into its full resource name, in the package:type/entry
    // form, so the message names the view as the XML does instead of giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here, so a layout missing any required view fails at bind time rather than later
    // when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
