/*
 * Feeds the payments-card use case fixed lists of payments and payees through reflective proxies,
 * then checks which payments it keeps and how it counts them. Each proxy answers one method name
 * with a canned value and throws on any other call, so the test also pins which store methods the
 * use case may call. Payments are dated relative to today, so the 30-day edge stays the same
 * distance away on whatever day the test runs. TestSchedulers keeps the flowable on the test
 * thread.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.usecase.ObservePaymentCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.model.PayeeVisibility
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import kotlinx.coroutines.flow.flowOf
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.math.BigDecimal

/**
 * B7: the payments card shows the last 30 days' payments to known payees, at most six, and counts
 * the scheduled and sent ones. The payment part's stores are not in the build yet, so the stored
 * payments and payees are given here.
 */
class PaymentsCardTest {
    /**
     * This is the only payee the store returns. Any payment to another payee id, such as
     * "p-unknown", has no known payee.
     */
    private val electric = Payee(PayeeId("p-electric"), "City Electric", "", PayeeType.PersonElectronic, PayeeVisibility.VISIBLE, null, null, true)
    private val config = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-payments"), DashboardCardType.PAYMENTS, "Payments", "Pay bills",
            DashboardCardSize.LARGE, setOf(DashboardCardSize.LARGE),
        ),
        DashboardCardSize.LARGE,
    )

    /**
     * Every payment has the same account and amount. Only the id, status, payee and date vary, and
     * the date is today minus daysAgo.
     */
    private fun payment(id: String, daysAgo: Int, status: PaymentPartnerStatus, payee: String = "p-electric") = PartialPayment(
        PaymentId(id), PayeeId(payee), AccountId("acc-checking"), BigDecimal("25.00"), status, LocalDate.now().minusDays(daysAgo), null, false,
    )

    @Test
    fun recentPaymentsToKnownPayeesAreShownAndCounted() {
        // According to the assertions, pay-4 (31 days old) and pay-5 (unknown payee) are dropped.
        // pay-3, at exactly 30 days, and pay-6, which is STOPPED, are kept. pay-1 is the only
        // SCHEDULED payment, and the sent count of 2 comes from the other three kept payments.
        val payments = listOf(
            payment("pay-1", 0, PaymentPartnerStatus.SCHEDULED),
            payment("pay-2", 3, PaymentPartnerStatus.PAID),
            payment("pay-3", 30, PaymentPartnerStatus.PROCESSED),
            payment("pay-4", 31, PaymentPartnerStatus.PAID),
            payment("pay-5", 1, PaymentPartnerStatus.PENDING, payee = "p-unknown"),
            payment("pay-6", 2, PaymentPartnerStatus.STOPPED),
        )
        // The date-model store answers getDateModel with null, and calling any other method on the
        // three stores fails the test.
        val useCase = ObservePaymentCardViewStateUseCase(
            proxy<PaymentLocalDataSource>("observePartialPayments", flowOf(payments)),
            proxy<PayeeLocalDataSource>("observePayees", flowOf(listOf(electric))),
            proxy<PaymentsConfigurationLocalDataSource>("getDateModel", null),
            TestSchedulers,
        )

        val state = useCase.buildFlowable(config).blockingFirst()

        // The expected order follows the input list, not the dates: pay-6, two days old, comes
        // after pay-3, thirty days old.
        assertEquals(listOf("pay-1", "pay-2", "pay-3", "pay-6"), state.payments.map { it.payment.id.id })
        // Each shown payment carries its resolved payee object, not just the id.
        assertEquals(electric, state.payments.first().payee)
        assertEquals(1, state.scheduledPaymentCount)
        assertEquals(2, state.sentPaymentCount)
    }

    /**
     * The match is on the exact method name. Proxies also route equals, hashCode and toString
     * through this handler, so calling any of those throws as well.
     */
    private inline fun <reified T> proxy(method: String, result: Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, called, _ ->
            if (called.name == method) result else error("Unexpected call ${called.name}")
        } as T
}
