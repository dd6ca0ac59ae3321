package com.welnemex.android.payee.model

import org.joda.time.LocalDate

data class Payee(
    val id: PayeeId,
    val name: String,
    val nickname: String,
    val payeeType: PayeeType,
    val visibility: PayeeVisibility,
    val lastPaidDate: LocalDate?,
    val phoneNumber: String?,
    /** False until bill pay has activated the payee; an inactive payee can't be paid yet. */
    val isActivated: Boolean,
)

enum class PayeeVisibility {
    VISIBLE,
    HIDDEN,
}

fun PayeeVisibility.isVisible(): Boolean = this == PayeeVisibility.VISIBLE

/**
 * Person-to-person payees show only with [showS2S], individual bill-pay payees only with
 * [showIndividualBillPay]; a type the client does not know never shows.
 */
fun Payee.isValidToDisplay(showS2S: Boolean, showIndividualBillPay: Boolean): Boolean = when (payeeType) {
    is PayeeType.CompanyCheck, is PayeeType.CompanyElectronic -> true
    is PayeeType.PersonCheck, PayeeType.PersonElectronic -> showIndividualBillPay
    PayeeType.P2PEmail, PayeeType.P2PSMS -> showS2S
    PayeeType.NotRecognizedByClient -> false
}
