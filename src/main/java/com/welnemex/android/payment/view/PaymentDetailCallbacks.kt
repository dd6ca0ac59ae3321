/*
 * Screen events a payment details view reports, on top of the confirmation dialog callbacks it
 * inherits; future payments are picked by FuturePaymentId.
 */
package com.welnemex.android.payment.view

import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.payment.model.FuturePaymentId

/** What the payment details screen reports back. */
interface PaymentDetailCallbacks : ViewStateConfirmationDialogFragment.Callbacks {
    fun onUpClicked()
    fun onBackClicked()
    fun onEditClicked()
    fun onAskUsAboutThisPaymentClicked()
    fun onDeleteClicked()
    fun onFuturePaymentClicked(id: FuturePaymentId)
    fun onSuccessPrimaryClicked()
}
