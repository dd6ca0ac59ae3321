/*
 * Maps a batch status to the string and the chip background used on the details screen, and
 * decides whether a batch counts as not balanced. The view model reads all three when it builds
 * its first view state.
 */
@file:JvmName("ActiveAchBatchDetailsViewModelKt")

package com.welnemex.android.ach.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.ach.R
import com.welnemex.android.ach.model.AchCompanyType
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.ActiveAchBatchStatus
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Initiated
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Pending_Approval
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Processed
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Ready
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Unknown

@StringRes
internal fun ActiveAchBatchStatus.toDetailsDisplayString() =
  when (this) {
    Pending_Approval -> R.string.pending_approval
    Ready -> R.string.ready
    Processed -> R.string.processed
    Initiated -> R.string.initiated
    Unknown -> R.string.unknown
  }

@DrawableRes
internal fun ActiveAchBatchStatus.detailsChipBackground() =
  when (this) {
    // Only Pending_Approval uses the alert background and only Ready uses the completed one.
    // Processed, Initiated and Unknown share the secondary background.
    Pending_Approval -> R.drawable.chip_background_body_text_alert_color
    Ready -> R.drawable.chip_background_body_text_completed_color
    Processed -> R.drawable.chip_background_body_text_secondary_color
    Initiated -> R.drawable.chip_background_body_text_secondary_color
    Unknown -> R.drawable.chip_background_body_text_secondary_color
  }

/**
 * True only when all three checks hold. A Ready batch of a Balance company with debits of 100 and
 * credits of 90 is flagged, while the same totals on a Processed batch are not.
 */
internal fun ActiveAchBatch.isNotBalanced() =
  status in setOf(Ready, Pending_Approval) &&
    companyType === AchCompanyType.Balance &&
    totalDebits != totalCredits
