/*
 * Maps an ActiveAchBatch into an ActiveAchBatchDisplayModel for one list row. It formats the
 * amount as currency and turns the status into a label string, a text colour attribute and an
 * optional chip drawable through the three status extensions. It picks the card section from the
 * row's place in the list.
 */
@file:JvmName("ActiveAchBatchDisplayModelKt")

package com.welnemex.android.ach.presentation.active

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.ach.R
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.ActiveAchBatchStatus
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Initiated
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Pending_Approval
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Processed
import com.welnemex.android.ach.model.ActiveAchBatchStatus.Ready
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.widget.CardBackground

fun ActiveAchBatch.toDisplayModel(isFirstElement: Boolean, isLastElement: Boolean): ActiveAchBatchDisplayModel {
    // Show the larger of the two totals; debits win a tie
    val amount = if (totalCredits > totalDebits) totalCredits else totalDebits
    val batchId = achBatchId
    val name = batchName
    val displayStatus = status.toDisplayString()
    val statusTextColor = status.textColor()
    val statusBackground = status.chipBackground()
    val amountText = DecimalFormatUtil.getCurrencyFormatter().format(amount)
    val type = secCode
    val companyName = achCompanyName
    // A one-item list is both first and last and gets ALL_SIDES; a three-item list gets TOP,
    // MIDDLE, BOTTOM in order.
    val section = when {
        isFirstElement && isLastElement -> CardBackground.Section.ALL_SIDES
        isFirstElement -> CardBackground.Section.TOP
        isLastElement -> CardBackground.Section.BOTTOM
        else -> CardBackground.Section.MIDDLE
    }
    // Only the first row hides its divider, so dividers fall between rows and never above the top
    // one.
    return ActiveAchBatchDisplayModel(
        batch = this,
        id = batchId,
        name = name,
        status = displayStatus,
        statusTextColor = statusTextColor,
        statusChipBackground = statusBackground,
        amount = amountText,
        type = type,
        companyName = companyName,
        elevatedSection = section,
        showDivider = isFirstElement.not()
    )
}

@StringRes
fun ActiveAchBatchStatus.toDisplayString(): Int {
    // Statuses other than the four named fall back to the unknown label.
    return when (this) {
        Pending_Approval -> R.string.pending_approval
        Ready -> R.string.ready
        Processed -> R.string.processed_comma
        Initiated -> R.string.initiated_comma
        else -> R.string.unknown_comma
    }
}

@AttrRes
fun ActiveAchBatchStatus.textColor(): Int {
    return when (this) {
        Pending_Approval, Ready -> R.attr.body_text_primary_color
        else -> R.attr.body_text_secondary_color
    }
}

@DrawableRes
fun ActiveAchBatchStatus.chipBackground(): Int? {
    // Only Pending_Approval and Ready get a chip drawable; null makes the adapter draw the status
    // as plain text with no chip background and no horizontal padding.
    return when (this) {
        Pending_Approval -> R.drawable.chip_background_body_text_alert_color
        Ready -> R.drawable.chip_background_body_text_completed_color
        else -> null
    }
}
