package com.welnemex.grip.payment

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payment.PaymentStub
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.grip.R
import com.welnemex.stub.server.text
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A payment made on the payment process screen, as the bill-pay graph and fragment factory open it. */
@RunWith(RobolectricTestRunner::class)
class PaymentProcessScreenTest {
    private val payment = PaymentStub()

    @After
    fun tearDown() = payment.stop()

    @Test
    fun aPaymentIsMadeOnThePaymentProcessScreen() {
        payment.sync()
        val module = BillPayModule()
        val factory = BillPayFragmentFactory {
            module.providePaymentProcessViewModelFactory(
                GetAddRecurringPaymentsConfigurationUseCase(payment.configuration),
                GetManageRecurringPaymentsConfigurationUseCase(payment.configuration),
                TestSchedulers,
                ObservePaymentFromAccountsUseCase(payment.accounts),
                ObservePaymentLandingListsUseCase(payment.payees, payment.payments, payment.configuration, ObservePrimaryInstitutionUseCase(payment.institutions)),
                ObservePrimaryInstitutionUseCase(payment.institutions),
                AppEventManager(RuntimeEnvironment.getApplication().getSharedPreferences("events", Context.MODE_PRIVATE)),
                payment.dispatchers,
                GetAvailableDeliveryOptionsUseCase(payment.requireCurrentUser, payment.paymentService),
                CreatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
                UpdatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
                DeletePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
                GetPaymentUseCase(payment.payments),
            )
        }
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
        val graph = host.navController.createGraph(startDestination = Payments.PaymentProcess.id) { billPayNavigation() }
        host.navController.setGraph(graph, Payments.PaymentProcess.Args(payeeId = "payee-power").toBundle())

        val screen = { host.childFragmentManager.primaryNavigationFragment!!.requireView() }
        val choices = { screen().findViewById<LinearLayout>(R.id.payment_process_choices) }
        await { host.childFragmentManager.primaryNavigationFragment?.view != null && choices().childCount == 1 }
        choices().getChildAt(0).performClick()
        await { (0 until choices().childCount).any { (choices().getChildAt(it) as Button).text == "Everyday Checking" } }
        (0 until choices().childCount).map { choices().getChildAt(it) as Button }.first { it.text == "Everyday Checking" }.performClick()
        await { screen().findViewById<EditText>(R.id.payment_process_amount).isShown }
        screen().findViewById<EditText>(R.id.payment_process_amount).setText("19.99")
        screen().findViewById<Button>(R.id.payment_process_primary).performClick()

        await { screen().findViewById<TextView>(R.id.payment_process_title).text == activity.getString(R.string.payment_submitted) }
        assertTrue(payment.stub.server.store.ownedBy("payments", payment.stub.welnemexId).any { it.text("amount").toBigDecimal().compareTo("19.99".toBigDecimal()) == 0 })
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
