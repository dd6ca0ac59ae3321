/*
 * Binds the views of a ScrollView-rooted details layout to twenty-six public final fields, so a
 * fragment can set texts and toggle views without doing its own lookups. inflate builds the layout
 * detached, adds it to the parent only on request, then hands the root to bind. bind looks up each
 * id in field order inside a labeled block. The first null lookup breaks out and is reported by
 * resource name in a NullPointerException, so any binding that is returned has every field
 * non-null.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentActiveAchBatchDetailsBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; the public fields point at views found beneath
   * this root.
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
  public final TextView batchNotBalancedLabel;

  @NonNull
  public final TextView batchRecipientCount;

  /**
   * Bound as a plain View rather than a button type, so listeners and visibility can be set, but
   * widget-specific methods need a cast.
   */
  @NonNull
  public final View batchRecipientsButton;

  /**
   * Declared as a TextView despite its name, so only TextView and View methods are reachable
   * through this field.
   */
  @NonNull
  public final TextView batchStatusChip;

  @NonNull
  public final TextView companyId;

  @NonNull
  public final TextView companyIdLabel;

  /**
   * A plain View, so only generic properties such as visibility or background apply to it without
   * a cast.
   */
  @NonNull
  public final View creditDebitDivider;

  @NonNull
  public final TextView creditLabel;

  @NonNull
  public final TextView debitLabel;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * A ConstraintLayout Barrier is a layout helper that positions other views and draws nothing
   * itself.
   */
  @NonNull
  public final Barrier detailsBarrier;

  @NonNull
  public final TextView discretionary;

  @NonNull
  public final TextView discretionaryLabel;

  /**
   * Guideline is also a non-drawing ConstraintLayout positioning helper, yet it is bound and
   * required like every visible view.
   */
  @NonNull
  public final Guideline dividerGuideline;

  /**
   * This is the project's own ProgressBar class from the common widget package, not
   * android.widget.ProgressBar, so its API is whatever that class defines.
   */
  @NonNull
  public final ProgressBar recipientProgress;

  /**
   * Both recipient dividers use the project's DashedLineView type, so their layout views must be
   * instances of that class.
   */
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
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private FragmentActiveAchBatchDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView achCompany, @NonNull TextView achCompanyLabel, @NonNull TextView batchCredit,
      @NonNull TextView batchDebit, @NonNull TextView batchName,
      @NonNull TextView batchNotBalancedLabel, @NonNull TextView batchRecipientCount,
      @NonNull View batchRecipientsButton, @NonNull TextView batchStatusChip,
      @NonNull TextView companyId, @NonNull TextView companyIdLabel,
      @NonNull View creditDebitDivider, @NonNull TextView creditLabel,
      @NonNull TextView debitLabel, @NonNull TextView description,
      @NonNull TextView descriptionLabel, @NonNull Barrier detailsBarrier,
      @NonNull TextView discretionary, @NonNull TextView discretionaryLabel,
      @NonNull Guideline dividerGuideline, @NonNull ProgressBar recipientProgress,
      @NonNull DashedLineView recipientsDividerBottom, @NonNull DashedLineView recipientsDividerTop,
      @NonNull TextView recipientsLabel, @NonNull TextView secCode,
      @NonNull TextView secCodeLabel) {
    this.rootView = rootView;
    this.achCompany = achCompany;
    this.achCompanyLabel = achCompanyLabel;
    this.batchCredit = batchCredit;
    this.batchDebit = batchDebit;
    this.batchName = batchName;
    this.batchNotBalancedLabel = batchNotBalancedLabel;
    this.batchRecipientCount = batchRecipientCount;
    this.batchRecipientsButton = batchRecipientsButton;
    this.batchStatusChip = batchStatusChip;
    this.companyId = companyId;
    this.companyIdLabel = companyIdLabel;
    this.creditDebitDivider = creditDebitDivider;
    this.creditLabel = creditLabel;
    this.debitLabel = debitLabel;
    this.description = description;
    this.descriptionLabel = descriptionLabel;
    this.detailsBarrier = detailsBarrier;
    this.discretionary = discretionary;
    this.discretionaryLabel = discretionaryLabel;
    this.dividerGuideline = dividerGuideline;
    this.recipientProgress = recipientProgress;
    this.recipientsDividerBottom = recipientsDividerBottom;
    this.recipientsDividerTop = recipientsDividerTop;
    this.recipientsLabel = recipientsLabel;
    this.secCode = secCode;
    this.secCodeLabel = secCodeLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveAchBatchDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveAchBatchDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps attaching under the control of attachToParent
    // below; parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.fragment_active_ach_batch_details, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveAchBatchDetailsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a break happens it still holds the id that failed
    // and the code after the block can name it.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. If, say, both batchName and secCode were
      // missing, only batchName would be reported, because the block exits on the first failure.
      id = R.id.achCompany;
      // findChildViewById is generic, so assigning its result to a TextView inserts a cast. A view
      // with this id but an unrelated type throws ClassCastException instead of being treated as
      // missing.
      TextView achCompany = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.batchNotBalancedLabel;
      TextView batchNotBalancedLabel = ViewBindings.findChildViewById(rootView, id);
      if (batchNotBalancedLabel == null) {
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

      id = R.id.batchStatusChip;
      TextView batchStatusChip = ViewBindings.findChildViewById(rootView, id);
      if (batchStatusChip == null) {
        break missingId;
      }

      id = R.id.companyId;
      TextView companyId = ViewBindings.findChildViewById(rootView, id);
      if (companyId == null) {
        break missingId;
      }

      id = R.id.companyIdLabel;
      TextView companyIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyIdLabel == null) {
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
      // The Barrier is found by id like any other view, so the layout must give it this id even
      // though it draws nothing.
      Barrier detailsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (detailsBarrier == null) {
        break missingId;
      }

      id = R.id.discretionary;
      TextView discretionary = ViewBindings.findChildViewById(rootView, id);
      if (discretionary == null) {
        break missingId;
      }

      id = R.id.discretionaryLabel;
      TextView discretionaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (discretionaryLabel == null) {
        break missingId;
      }

      id = R.id.dividerGuideline;
      Guideline dividerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dividerGuideline == null) {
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

      // Reached only when all twenty-six lookups succeeded; the ScrollView cast throws
      // ClassCastException if the layout root is some other type.
      return new FragmentActiveAchBatchDetailsBinding((ScrollView) rootView, achCompany,
          achCompanyLabel, batchCredit, batchDebit, batchName, batchNotBalancedLabel,
          batchRecipientCount, batchRecipientsButton, batchStatusChip, companyId, companyIdLabel,
          creditDebitDivider, creditLabel, debitLabel, description, descriptionLabel,
          detailsBarrier, discretionary, discretionaryLabel, dividerGuideline, recipientProgress,
          recipientsDividerBottom, recipientsDividerTop, recipientsLabel, secCode, secCodeLabel);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message; Resources throws NotFoundException instead if it does not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException, and no binding object is
    // created in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
