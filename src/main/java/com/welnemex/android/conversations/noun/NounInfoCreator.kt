/*
 * Builds NounInfo values for accounts, transactions and payments, and recognises Welnemex nouns
 * again by their source and type strings. Each toNounInfo overload stamps SOURCE and a type of
 * Account, Transaction or Payment. The isWelnemex* checks, given either a NounInfo or a Noun,
 * compare against those same strings, so the two sides must stay in step. Overloads that take a
 * Context resolve their string providers at once, so the result holds plain text.
 */
package com.welnemex.android.conversations.noun

import android.content.Context
import arrow.core.toOption
import arrow.core.some
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.conversations.noun.account.DisplayAccountNoun
import com.welnemex.android.conversations.noun.payment.DisplayPaymentNoun
import com.welnemex.android.conversations.noun.payment.accountName
import com.welnemex.android.conversations.noun.payment.formattedAmount
import com.welnemex.android.conversations.noun.payment.formattedDate
import com.welnemex.android.conversations.noun.payment.statusText
import com.welnemex.android.conversations.noun.payment.title
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounAmount_string
import com.welnemex.conversations.noun.model.NounAmount_transactionAmount
import com.welnemex.conversations.noun.model.NounInfo
import com.welnemex.conversations.noun.model.TransactionAmount

object NounInfoCreator {
  /**
   * This value is written into every NounInfo built here and checked by every isWelnemex* call.
   * Changing it stops nouns stored with the old value from being recognised.
   */
  const val SOURCE = "Welnemex"

  /**
   * Matching is exact and case-sensitive on both fields. The Noun overloads below repeat the same
   * rule for the other model.
   */
  fun isWelnemexTransaction(nounInfo: NounInfo) : Boolean {
    return nounInfo.source == SOURCE && nounInfo.type == "Transaction"
  }

  fun isWelnemexTransaction(noun: Noun) : Boolean {
    return noun.source == SOURCE && noun.type == "Transaction"
  }

  fun isWelnemexAccount(nounInfo: NounInfo) : Boolean {
    return nounInfo.source == SOURCE && nounInfo.type == "Account"
  }

  fun isWelnemexAccount(noun: Noun) : Boolean {
    return noun.source == SOURCE && noun.type == "Account"
  }

  fun isWelnemexPayment(nounInfo: NounInfo) : Boolean {
    return nounInfo.source == SOURCE && nounInfo.type == "Payment"
  }

  fun isWelnemexPayment(noun: Noun) : Boolean {
    return noun.source == SOURCE && noun.type == "Payment"
  }

  fun toNounInfo(
    context: Context,
    account: Account,
    primaryInstitution: PrimaryInstitution
  ): NounInfo {
    // The balance shown depends on whether the account belongs to the primary institution, whose
    // balance settings are passed along.
    val balance = AccountFormatting.getDisplayBalance(
      isInPrimaryInstitution = account.institution.id == primaryInstitution.id,
      account = account,
      primaryInstitutionBalanceSettings = primaryInstitution.balanceSettings
    )
    // Details and description are always present here, wrapped with some(), while the amount is a
    // preformatted string.
    return NounInfo(
      source = SOURCE,
      type = "Account",
      referenceId = account.id.id,
      title = account.name,
      details = account.numbers.some(),
      amount = balance.formattedBalance.NounAmount_string(),
      description = balance.labelProvider.provideString(context).some(),
    )
  }

  /**
   * Every provider on the display account is resolved with the given context at this point, so the
   * NounInfo stores fixed strings.
   */
  fun toNounInfo(context: Context, renderableAccount: DisplayAccountNoun): NounInfo {
    return NounInfo(
      source = SOURCE,
      type = "Account",
      referenceId = renderableAccount.id.id,
      title = renderableAccount.name.provideString(context),
      details = renderableAccount.accountNumbers.some(),
      amount = renderableAccount.balance.provideString(context).NounAmount_string(),
      description = renderableAccount.balanceLabel.provideString(context).some(),
    )
  }

  /**
   * Needs no Context, because the amount is kept as structured TransactionAmount data rather than
   * text. The title is built from the display name, merchant and filtered memo.
   */
  fun toNounInfo(displayTransaction: DisplayTransaction) : NounInfo {
    val transaction = displayTransaction.transaction
    val account = displayTransaction.account
    return NounInfo(
      source = SOURCE,
      type = "Transaction",
      referenceId = transaction.id.id,
      title = TransactionUtil.getTransactionDisplayName(transaction.displayName, transaction.merchant, transaction.filteredMemo),
      details = account.name.toOption(),
      amount = (
        TransactionAmount(
          amount = transaction.amount,
          accountType = when (account.type) {
            AccountType.DEPOSIT -> TransactionAmount.AccountType.DEPOSIT
            // Lines of credit and debt share one amount category. Any other account type that is
            // neither deposit nor one of these becomes OTHER.
            AccountType.LINE_OF_CREDIT, AccountType.DEBT -> TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT
            else -> TransactionAmount.AccountType.OTHER
          },
          pending = TransactionUtil.isTransactionPending(transaction.pendingStatus)
        )
      ).NounAmount_transactionAmount(),
      description = DateFormatUtil.getSingleDateFormatUTC(transaction.date).toOption()
    )
  }

  /**
   * Details join the resolved status text and account name with a comma and space. For example,
   * status Paid and account Checking give "Paid, Checking".
   */
  fun toNounInfo(context: Context, displayPayment: DisplayPaymentNoun): NounInfo {
    return NounInfo(
      source = SOURCE,
      type = "Payment",
      referenceId = displayPayment.payment.id.id,
      title = displayPayment.title(),
      details = "${displayPayment.statusText().string.provideString(context)}, ${displayPayment.accountName()}".toOption(),
      amount = displayPayment.formattedAmount().NounAmount_string(),
      description = displayPayment.formattedDate().provideString(context).toOption()
    )
  }
}
