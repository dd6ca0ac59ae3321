/*
 * Identifier holding exactly one of a transaction, account or payment id, as a sealed type with
 * one wrapper subclass per case.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.transaction.model.TransactionId

@Coproduct
sealed class LocalNounId :
    Coproduct3<TransactionId, AccountId, PaymentId>
