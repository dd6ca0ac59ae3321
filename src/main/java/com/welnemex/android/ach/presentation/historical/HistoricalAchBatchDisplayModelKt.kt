/*
 * Converts a HistoricalAchBatch into the display model that the paging adapter binds. The caller
 * passes the item's place in the list, and that place decides the card corner style and whether a
 * divider shows. Amount, date and company text are formatted here, so the row binding only assigns
 * strings.
 */
@file:JvmName("HistoricalAchBatchDisplayModelKt")

package com.welnemex.android.ach.presentation.historical

import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.widget.CardBackground
import com.welnemex.android.utils.datetime.singleDateFormat

fun HistoricalAchBatch.toDisplayModel(isFirstElement: Boolean, isLastElement: Boolean): HistoricalAchBatchDisplayModel {
  // Shows the larger of the two totals, so credits 500 and debits 200 display 500; when the totals
  // are equal, the debits value is used.
  val amount = if (totalCredits > totalDebits) totalCredits else totalDebits

  return HistoricalAchBatchDisplayModel(
    batch = this,
    id = id,
    name = batchName,
    amount = DecimalFormatUtil.getCurrencyFormatter().format(amount),
    type = secCode,
    subText = processedDate.singleDateFormat() + ", " + achCompanyName,
    elevatedSection = when {
      // A list with one item makes it both first and last, so it takes ALL_SIDES and not TOP.
      isFirstElement && isLastElement -> CardBackground.Section.ALL_SIDES
      isFirstElement -> CardBackground.Section.TOP
      isLastElement -> CardBackground.Section.BOTTOM
      else -> CardBackground.Section.MIDDLE
    },
    showDivider = !isFirstElement,
  )
}
