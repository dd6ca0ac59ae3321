package com.welnemex.android.payment.presentation.payeelist

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PartialPayment

/** A payee as the payees list shows it, with the payment its row tells of. */
data class DisplayPayee(
    val payee: Payee,
    val nextPayment: PartialPayment?,
    val dateModel: DateModel?,
    val payeeRecurring: Boolean,
) {
    val payment: PartialPayment? = nextPayment
    val hasRecurringPayment: Boolean = payeeRecurring
    val payeeIsActivated: Boolean = payee.isActivated
}

/** A payment as the payments list shows it, with its payee. */
data class DisplayPayment(
    val payee: Payee,
    val payment: PartialPayment,
    val dateModel: DateModel?,
)

/**
 * What the payees list shows: the payees whose names hold any word of [query], of the kinds
 * shown, hidden payees only with [showHidden], sorted by name or else by last paid date.
 */
data class PayeeFilterState(
    val query: String,
    val showCompany: Boolean,
    val showPerson: Boolean,
    val showHidden: Boolean,
    val sortAlpha: Boolean,
) {
    /** The words of the query, or null when it has none. */
    val queryByWord: List<String>?
        get() = query.split(' ').filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
}
