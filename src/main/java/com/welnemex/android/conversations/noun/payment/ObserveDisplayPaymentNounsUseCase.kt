/*
 * Joins three local streams (payments, payees and accounts) into a live list of display payment
 * nouns. Whenever any stream emits, combine reruns the block with the latest value of each, so
 * nothing is emitted until all three have emitted once. Payments come out earliest process date
 * first, and ties keep their source order.
 */
package com.welnemex.android.conversations.noun.payment

import arrow.core.computations.nullable
import arrow.core.toOption
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ObserveDisplayPaymentNounsUseCase(
  private val paymentLocalDataSource: PaymentLocalDataSource,
  private val accountLocalDataSource: AccountLocalDataSource,
  private val payeeLocalDataSource: PayeeLocalDataSource,
  private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
) {

  fun observe(): Flow<List<DisplayPaymentNoun>> {

    return combine(
      paymentLocalDataSource.observePartialPayments(),
      payeeLocalDataSource.observePayees(),
      accountLocalDataSource.observeAccounts(),
    ) { payments, payees, accounts ->
      val sortedPayments = payments.sortedBy { it.processDate.toDate().time }
      // This is read once per emission and not observed, so a configuration change alone produces
      // no new list. A null result becomes None.
      val dateModel = paymentsConfigurationLocalDataSource.getDateModel().toOption()
      val accountsById = accounts.associateBy { account -> account.id }

      // Payments without a matching payee or account are skipped.
      sortedPayments
        .mapNotNull { payment ->
          nullable.eager {
            // A null lookup makes bind end the nullable block with null, which mapNotNull then
            // drops. If payee ids repeat, the first match wins.
            val payee = payees.firstOrNull { it.id == payment.payeeId }.bind()
            val account = accountsById[payment.accountId].bind()

            DisplayPaymentNoun(
              payee = payee,
              payment = payment,
              account = account,
              dateModel = dateModel,
            )
          }
        }
    }
  }
}
