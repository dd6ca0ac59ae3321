package com.welnemex.grip.payment.process.startdate

import com.welnemex.android.payment.model.RushOptionChoice
import org.joda.time.LocalDate

/** The start date step: a delivery option, or a date on the calendar. */
interface PaymentStartDateViewModel {
    fun onStartDateCancelled()
    fun onRushOptionChoiceClicked(rushOptionChoice: RushOptionChoice)
    fun onScheduleStartDateClicked()
    fun onStartDateClicked(date: LocalDate)
    fun onStartDateSubmitClicked()
}
