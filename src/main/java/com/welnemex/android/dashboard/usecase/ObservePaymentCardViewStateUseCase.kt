/*
 * Builds the dashboard payments card state by merging stored partial payments, payees and a date
 * model into one reactive stream. buildFlowable combines the three sources, keeps recent payments
 * that have a matching payee, wraps each as a display item and counts scheduled and sent ones
 * among them. The two private extensions classify payments by partner status, and the companion
 * constant sets the look-back window.
 */
package com.welnemex.android.dashboard.usecase

import arrow.core.toOption
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.payment.DisplayPayment
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.utils.ObservingUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asFlowable
import org.joda.time.LocalDate

class ObservePaymentCardViewStateUseCase(
    val paymentLocalDataSource: PaymentLocalDataSource,
    val payeeLocalDataSource: PayeeLocalDataSource,
    val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
    schedulers: SchedulerProvider
) : ObservingUseCase<UserDashboardCardConfiguration, DashboardCardViewState.Payments>(
    schedulers
) {

    /**
     * combineLatest emits nothing until every source has emitted once. The date model source emits
     * a single value, so later states follow only changes to payments or payees, and the cutoff
     * date is recomputed on each one.
     */
    override fun buildFlowable(input: UserDashboardCardConfiguration): Flowable<DashboardCardViewState.Payments> =
        Flowable.combineLatest(
            paymentLocalDataSource.observePartialPayments().asFlowable(),
            payeeLocalDataSource.observePayees().asFlowable(),
            flow { emit(paymentsConfigurationLocalDataSource.getDateModel().toOption()) }.asFlowable(),
            { payments, payees, dateModel ->

                val daysAgo = LocalDate.now().minusDays(PAST_MONTH)

                // Keep at most the dashboard list size (6) of recent payments whose payee is known
                val paymentsFromPastMonth = payments
                    .filter { !it.processDate.isBefore(daysAgo) }
                    .mapNotNull { payment ->
                        payees.find { it.id == payment.payeeId }?.let { payee ->
                            DisplayPayment(
                                payee,
                                payment,
                                dateModel
                            )
                        }
                    }
                    .take(6)

                // Counts are taken over the capped list, so each is at most 6, and a payment whose
                // status is in neither group adds to neither count.
                val scheduledPaymentCount = paymentsFromPastMonth.filter { it.payment.isPaymentScheduled() }.count()
                val sentPaymentCount = paymentsFromPastMonth.filter { it.payment.isPaymentSent() }.count()

                DashboardCardViewState.Payments(
                    config = input,
                    payments = paymentsFromPastMonth,
                    scheduledPaymentCount = scheduledPaymentCount,
                    sentPaymentCount = sentPaymentCount
                )
            }
        )

    /**
     * The scheduled and sent status sets share no value, so no payment is counted in both totals.
     */
    private fun PartialPayment.isPaymentScheduled() = when (this.status) {
        PaymentPartnerStatus.PENDING,
        PaymentPartnerStatus.SCHEDULED,
        PaymentPartnerStatus.RESUBMITTED,
        PaymentPartnerStatus.PAYMENT_APPROVED -> true
        else -> false
    }

    private fun PartialPayment.isPaymentSent() = when (this.status) {
        PaymentPartnerStatus.PROCESSED, PaymentPartnerStatus.PAID -> true
        else -> false
    }

    companion object {
        /**
         * Window in days. The filter drops only dates strictly before the cutoff, so a payment
         * processed exactly 30 days ago is kept and one from 31 days ago is dropped.
         */
        private const val PAST_MONTH = 30
    }


}
