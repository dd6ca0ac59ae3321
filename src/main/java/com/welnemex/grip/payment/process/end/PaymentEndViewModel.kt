package com.welnemex.grip.payment.process.end

import org.joda.time.LocalDate

/** The end step of a recurring payment: never, on a date, or after a number of payments. */
interface PaymentEndViewModel {
    fun onEndDateCancelled()
    fun onEndNeverSelected()
    fun onEndDateSelected()
    fun onEndFrequencySelected()
    fun onCancelEndSelection()
    fun onEndFrequencyUpdated(number: Int?)
    fun onSaveEndFrequency()
    fun onEndDateCalendarItemClicked(selectedDate: LocalDate)
    fun onEndDateSubmissionClicked()
}
