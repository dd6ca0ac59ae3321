/*
 * Sealed sum over four navigation payloads: Unit, an account and transaction pair, an account
 * alone, or a partial payment.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct4
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.transaction.model.TransactionId

@Coproduct
sealed class LocalNavigationData :
  Coproduct4<Unit, Pair<AccountId, TransactionId>, AccountId, PartialPayment>
