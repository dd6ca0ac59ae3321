package com.welnemex.grip.payment.process.payee

import androidx.lifecycle.LiveData
import com.welnemex.android.payee.model.PayeeId

/** The payee selection step: pick, search or filter the payees, or add one. */
interface PaymentPayeeSelectionViewModel {
    val showAddPayee: LiveData<Unit>

    fun onPayeeSelected(payeeId: PayeeId)
    fun onAddPayeeSelected()
    fun showPayeeFilter()
    fun payeeSearchTextChanged(query: String)
    fun clearPayeeSearch()
}
