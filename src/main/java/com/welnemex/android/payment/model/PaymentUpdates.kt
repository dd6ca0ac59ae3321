/*
 * Holds what a create or update request sends: payee, account, amount, schedule, notes, an
 * optional payee address and the duplicatePaymentOverride flag. toNetwork turns it into the
 * request body.
 */
package com.welnemex.android.payment.model

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.payee.model.PayeeAddress
import com.welnemex.android.payee.model.PayeeId
import java.math.BigDecimal

data class PaymentUpdates(
    val payeeId: PayeeId,
    val accountId: AccountId,
    val amount: BigDecimal,
    val schedule: PaymentSchedule,
    val comment: String?,
    val memo: String?,
    val payeeAddress: PayeeAddress?,
    val duplicatePaymentOverride: Boolean,
)
