/*
 * Groups the delivery dates, rush choices, fund and date models and day offsets offered when
 * scheduling a payment.
 */
package com.welnemex.android.payment.model

import org.joda.time.LocalDate

data class AvailableDeliveryOptions(
  val standardDeliveryDates: List<LocalDate>,
  val rushOptionChoices: List<RushOptionChoice>,
  val estimatedStandardDeliveryOffsetForArrival: Int,
  val fundModel: FundModel,
  val dateModel: DateModel,
  val minimumDaysDifferenceForTwiceMonthly: Int
)
