package com.welnemex.android.conversations.noun.payment

import arrow.core.Option
import com.welnemex.android.account.model.Account
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payment.PaymentFormatting
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PartialPayment

/**
 * A payment that can be attached to a conversation, with the payee it goes to and the account it
 * is paid from. The date model, when the institution has one, says which of its dates is shown.
 */
data class DisplayPaymentNoun(
  val payee: Payee,
  val payment: PartialPayment,
  val account: Account,
  val dateModel: Option<DateModel>,
)

/** The payee's nickname, as the payment lists show it. */
fun DisplayPaymentNoun.title(): String = payee.nickname

fun DisplayPaymentNoun.statusText(): ThemedText = PaymentFormatting.statusText(payment.status)

fun DisplayPaymentNoun.accountName(): String = account.name

fun DisplayPaymentNoun.formattedAmount(): String = DecimalFormatUtil.getCurrencyFormatter().format(payment.amount)

fun DisplayPaymentNoun.formattedDate(): StringProvider =
  PaymentFormatting.formattedDate(payment.status, dateModel, payment.processDate, payment.estimatedArrival)
