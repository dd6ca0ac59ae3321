package com.welnemex.android.payment

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.payment.navigation.paymentsNavigation
import com.welnemex.android.payment.network.RetrofitBillPayConfigurationNetworkService
import com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource
import com.welnemex.android.payment.presentation.PaymentRoutingViewModelFactory
import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModelFactory
import com.welnemex.android.payment.usecase.GetBillPayConfigurationUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.PaymentRoutingUseCase
import com.welnemex.android.payment.view.PaymentsLandingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payments graph as the app builds it, with its screens made by the payment fragment factory. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val payment = PaymentStub()

    @After
    fun tearDown() = payment.stop()

    @Test
    fun enteringPaymentsRoutesToTheLandingWhichListsThePayees() {
        payment.sync()
        val routing = PaymentRoutingUseCase(
            RequirePrimaryInstitutionUseCase(payment.institutions),
            payment.payees,
            object : BillPayLoginLocalDataSource {
                override val hasLoggedIntoBillPay = false
            },
            GetBillPayConfigurationUseCase(
                payment.requireCurrentUser,
                RetrofitBillPayConfigurationNetworkService(payment.paymentApi, payment.stub.errorHandler),
                payment.dispatchers,
            ),
        )
        val landing = ObservePaymentLandingListsUseCase(
            payment.payees, payment.payments, payment.configuration, ObservePrimaryInstitutionUseCase(payment.institutions),
        )
        val factory = PaymentFragmentFactory(
            { PaymentRoutingViewModelFactory(routing, payment.dispatchers) },
            { error("payee details are not opened here") },
            { PaymentsLandingViewModelFactory(landing, payment.dispatchers) },
            { error("payment details are not opened here") },
            { error("enrollment is not opened here") },
            { error("enrollment is not opened here") },
        )

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                factory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.createGraph(startDestination = PaymentDestinations.Payments.id) { paymentsNavigation() }
        host.navController.setGraph(graph, PaymentDestinations.Payments.Args(PaymentsStartDestination.PaymentsLanding).toBundle())

        await { host.childFragmentManager.primaryNavigationFragment is PaymentsLandingFragment }
        assertEquals(PaymentDestinations.Payments.PaymentsLanding.id, host.navController.currentDestination?.id)
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.payments_landing_list)
        await { list.adapter?.itemCount == 3 }
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
