package com.welnemex.grip.payment.process.startdate

import com.welnemex.android.payment.model.RushOptionChoice
import org.joda.time.LocalDate

/**
 * The start date step: the delivery option picked, the page shown, the date picked on the
 * calendar, the dates the calendar offers and the delivery options offered.
 */
data class PaymentStartDateModelState(
    val selectedRushOptionChoice: RushOptionChoice?,
    val screen: PaymentStartDateScreen,
    val selectedCalendarDate: LocalDate?,
    val availableDates: List<LocalDate>?,
    val rushOptionChoices: List<RushOptionChoice>?,
)
