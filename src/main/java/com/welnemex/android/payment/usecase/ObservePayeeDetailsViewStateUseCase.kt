/*
 * Combines four sources into one PayeeDetailsViewState stream for a payee: the payee itself, its
 * stored payments, the primary institution and the date model, which is read once. combine emits
 * nothing until every source has emitted, so no state appears before a primary institution is
 * stored. After that, a change in any source rebuilds the whole state from the latest values of
 * all four.
 */
package com.welnemex.android.payment.usecase

import arrow.core.None
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewState
import com.welnemex.android.payment.model.toPartialPayment
import com.welnemex.android.payment.presentation.payeelist.DisplayPayment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/**
 * The payee, its payments newest first and what the institution lets be done with it. A payee
 * that is no longer stored gives a state without payee.
 */
class ObservePayeeDetailsViewStateUseCase(
    private val payeeLocalDataSource: PayeeLocalDataSource,
    private val paymentLocalDataSource: PaymentLocalDataSource,
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    fun observe(payeeId: PayeeId): Flow<PayeeDetailsViewState> = combine(
        flow<Option<Payee>?> {
            val collector = ObservePayeeDetailsViewStateCollector(this)
            // A stored payee goes through ObservePayeeDetailsViewStateCollector, which is built on
            // this flow's collector; a null payee emits None, and the transform turns that into a
            // state without a payee.
            payeeLocalDataSource.observePayee(payeeId).collect { payee -> if (payee != null) collector.emit(payee) else emit(None) }
        },
        paymentLocalDataSource.observePaymentsByPayee(payeeId),
        institutionLocalDataSource.observePrimaryInstitution().filterNotNull(),
        flow { emit(paymentsConfigurationLocalDataSource.getDateModel().toOption()) },
    ) { payee, payments, institution, dateModel ->
        val shownPayee = payee?.orNull()
        PayeeDetailsViewState(
            payee = shownPayee,
            payments = shownPayee?.let {
                // Sorted with the latest processDate first. With no payee the list is null rather
                // than empty, and each row gets the date model or null.
                payments.sortedByDescending { payment -> payment.processDate }.map { payment ->
                    DisplayPayment(it, payment.toPartialPayment(), dateModel.orNull())
                }
            },
            showDelete = shownPayee != null,
            showEdit = shownPayee != null && institution.abilities.payeeCreation,
        )
    }
}
