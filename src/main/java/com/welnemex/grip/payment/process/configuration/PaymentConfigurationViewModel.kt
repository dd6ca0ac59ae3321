package com.welnemex.grip.payment.process.configuration

import androidx.lifecycle.LiveData
import com.welnemex.grip.payment.process.PaymentProcessViewState

/** The configuration hub of a payment: account, amount, schedule, notes, submit, and an existing recurring payment. */
interface PaymentConfigurationViewModel {
    val viewState: LiveData<out PaymentProcessViewState>

    fun onAccountClicked()
    fun onAmountUpdated(amount: String)
    fun onMoreOptionsClicked()
    fun onFrequencyClicked()
    fun onStartClicked()
    fun onEndClicked()
    fun onNotesClicked()
    fun onSubmitClicked()
    fun onDeleteRecurringPaymentClicked()
    fun onEditRecurringPaymentClicked()
    fun onManageRecurringPaymentCancelled()
}
