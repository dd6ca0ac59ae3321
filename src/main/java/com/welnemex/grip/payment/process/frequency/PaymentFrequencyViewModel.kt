package com.welnemex.grip.payment.process.frequency

/** The frequency step, with the days of the month of a monthly-style payment. */
interface PaymentFrequencyViewModel {
    fun onFrequencySelected(frequency: PaymentFrequency)
    fun onFrequencyCancelled()
    fun onFirstAndFifteenthSelected()
    fun onFifteenthAndLastSelected()
    fun onOtherSelected()
    fun onDayOfMonthSelection(day: Int)
    fun onDayOfMonthConfirmed()
}
