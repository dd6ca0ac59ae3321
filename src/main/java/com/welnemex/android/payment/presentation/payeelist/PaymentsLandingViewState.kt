/*
 * Extension functions that turn DisplayPayee and DisplayPayment items into themed text, icons and
 * masked account numbers for list rows, plus the immutable view state. A recurring payment that is
 * not STOPPED is labelled as recurring in place of its status. Other payments get status text and
 * icons from PaymentFormatting. Date strings need a Context to resolve.
 */
package com.welnemex.android.payment.presentation.payeelist

import android.content.Context
import android.graphics.Typeface

import androidx.annotation.DrawableRes

import arrow.core.toOption

import com.welnemex.android.account.common.maskAccountNumber
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payment.PaymentFormatting
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.PaymentPartnerStatus

/**
 * A payee that is not yet activated shows its nickname in italics.
 */
fun DisplayPayee.displayName(): ThemedText =
    ThemedText(
        payee.nickname,
        R.attr.body_text_primary_color,
        if (payeeIsActivated) Typeface.NORMAL else Typeface.ITALIC,
    )

fun DisplayPayment.displayName(): ThemedText =
    ThemedText(payee.nickname, R.attr.body_text_primary_color)

/**
 * The refresh icon wins over the status icon for recurring payments unless they are STOPPED.
 * Otherwise the result is whatever statusIcon returns, which may be null.
 */
fun DisplayPayment.icon(): ThemedIcon? =
    if (payment.isRecurring && payment.status != PaymentPartnerStatus.STOPPED) {
        ThemedIcon(R.drawable.icon_refresh_24, R.attr.body_text_completed_color)
    } else {
        PaymentFormatting.statusIcon(payment.status)
    }

@Suppress("detekt.MoreThanThreeNestedBlockDepth")
@DrawableRes
fun DisplayPayee.icon(): Int =
    when (payee.payeeType) {
        is PayeeType.CompanyCheck, is PayeeType.CompanyElectronic ->
            R.drawable.icon_company_inline
        is PayeeType.PersonElectronic, is PayeeType.PersonCheck, is PayeeType.P2PEmail, is PayeeType.P2PSMS ->
            R.drawable.icon_person_inline
        // This type is matched by equality rather than with is, so the when stays exhaustive over
        // PayeeType.
        PayeeType.NotRecognizedByClient ->
            R.drawable.icon_bill_inline
    }

fun DisplayPayment.accountNumber(): String? = accountNumberWithPayee(payee)

fun DisplayPayee.accountNumber(): String? = accountNumberWithPayee(payee)

/**
 * Only CompanyElectronic, CompanyCheck and PersonCheck yield a masked number. PersonElectronic,
 * P2P and unrecognized payees give null, as does a null subscriber id.
 */
private fun accountNumberWithPayee(payee: Payee): String? =
    when (val payeeType = payee.payeeType) {
        is PayeeType.CompanyElectronic -> payeeType.subscriberAcctIdWithPayee?.maskAccountNumber()
        is PayeeType.CompanyCheck -> payeeType.subscriberAcctIdWithPayee?.maskAccountNumber()
        is PayeeType.PersonCheck -> payeeType.subscriberAcctIdWithPayee?.maskAccountNumber()
        else -> null
    }

/**
 * The date text comes from PaymentFormatting using the status, the optional dateModel, the process
 * date and the estimated arrival.
 */
fun DisplayPayment.datePaidInfo(context: Context): ThemedText =
    ThemedText(
        PaymentFormatting.formattedDate(
            payment.status,
            dateModel.toOption(),
            payment.processDate,
            payment.estimatedArrival,
        ).provideString(context),
        R.attr.body_text_secondary_color,
        when (payment.status) {
            // PENDING and PENDING_SKIP dates are italic and all other statuses are normal.
            PaymentPartnerStatus.PENDING_SKIP,
            PaymentPartnerStatus.PENDING,
            -> Typeface.ITALIC
            else -> Typeface.NORMAL
        },
    )

/**
 * Uses the same recurring-and-not-STOPPED test as icon(), so a row's icon and status text agree.
 */
fun DisplayPayment.status(): ThemedText =
    if (payment.isRecurring && payment.status != PaymentPartnerStatus.STOPPED) {
        ThemedText(R.string.recurring, R.attr.body_text_secondary_color, Typeface.NORMAL)
    } else {
        PaymentFormatting.statusText(payment.status)
    }

fun DisplayPayee.lastPaidInfo(context: Context): ThemedText? =
    when {
        // Checked first, so an unactivated payee shows the pending activation text even when it
        // has a payment.
        !payeeIsActivated -> ThemedText(
            R.string.pending_payee_activation,
            R.attr.body_text_secondary_color,
            Typeface.ITALIC,
        )
        // An activated payee with no payment shows no last-paid line.
        payment == null -> null
        else -> {
            // This branch tests hasRecurringPayment rather than payment.isRecurring, and its
            // recurring label is italic.
            val statusText = if (hasRecurringPayment) {
                ThemedText(R.string.recurring, R.attr.body_text_secondary_color, Typeface.ITALIC)
            } else {
                PaymentFormatting.statusText(payment.status)
            }

            "${statusText.string.provideString(context)}: ${PaymentFormatting.formattedDate(payment.status, dateModel.toOption(), payment.processDate, payment.estimatedArrival).provideString(context)}, ${DecimalFormatUtil.getCurrencyFormatter()
                .format(payment.amount)}".let {
                // The combined line reuses the status text's colour and typeface.
                ThemedText(it, statusText.color, statusText.typeface)
            }
        }
    }

/**
 * Immutable, so the view model changes it only through copy. payeesOnly follows the selected tab,
 * and filterIsShown tracks whether the filter dialog is open.
 */
data class PaymentsLandingViewState(
    val payeesOnly: Boolean,
    val isEntryFabVisible: Boolean,
    val areAllPayees: List<DisplayPayee>,
    val areMyPayments: List<DisplayPayment>,
    val query: String,
    val isSearching: Boolean,
    val payeesTabIsVisible: Boolean,
    val paymentsTabIsVisible: Boolean,
    val searchButtonIsVisible: Boolean,
    val showFilterHint: Boolean,
    val filterIsShown: Boolean,
)
