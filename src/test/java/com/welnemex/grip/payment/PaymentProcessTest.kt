/*
 * Makes, changes and deletes bill payments through PaymentProcessViewModel as BillPayModule's
 * factory builds it, wired to a PaymentStub's repositories and services. A test creates the view
 * model for either a payee (a new payment) or an existing payment (an edit), waits for the
 * CONFIGURATION step, then calls the view model's handlers in the order the screens would. Checks
 * read the model state, the stub's payment repository, and the app-event counter. Some handlers
 * change the step at once and are asserted straight after the call; submissions and loads finish
 * asynchronously and are waited on with await.
 */
package com.welnemex.grip.payment

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.appreview.AppEvent
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.PayeeAddress
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.PaymentStub
import com.welnemex.android.payment.model.PaymentExpiration
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.model.RushOption
import com.welnemex.android.payment.model.PaymentScheduleFrequency.RecurringScheduleFrequency
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.grip.payment.process.PaymentProcessDialogType
import com.welnemex.grip.payment.process.PaymentProcessModelState
import com.welnemex.grip.payment.process.PaymentProcessStep
import com.welnemex.grip.payment.process.PaymentProcessViewModel
import com.welnemex.grip.payment.process.end.PaymentEndOptionScreen
import com.welnemex.grip.payment.process.frequency.PaymentFrequency
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** Making, changing and deleting a bill payment through the payment process as the bill-pay module builds it. */
@RunWith(RobolectricTestRunner::class)
class PaymentProcessTest {
    /**
     * A new stub per test, because JUnit makes a new instance for each test method. It is stopped
     * in tearDown.
     */
    private val payment = PaymentStub()
    /**
     * The event counter keeps its counts in the "events" shared preferences. One successful
     * payment must add one SUCCESSFUL_PAYMENT event.
     */
    private val appEvents = AppEventManager(RuntimeEnvironment.getApplication().getSharedPreferences("events", Context.MODE_PRIVATE))

    @After
    fun tearDown() = payment.stop()

    @Test
    fun aPaymentIsMadeToAPayee() {
        payment.sync()
        val process = process(payee = PayeeId("payee-power"))
        await { process.state.step == PaymentProcessStep.CONFIGURATION }

        process.onAccountClicked()
        // Choosing the account row changes the step at once, so no wait is needed.
        assertEquals(PaymentProcessStep.ACCOUNT, process.state.step)
        process.onAccountSelected(AccountId("acc-checking"))
        process.onAmountUpdated("42.50")
        process.onSubmitClicked()
        await { process.state.step == PaymentProcessStep.SUCCESS }

        // paymentId is set once the submit succeeds. The !! fails the test if the payment did not
        // reach the repository.
        val made = runBlocking { payment.payments.getPartialPayment(process.state.paymentId!!) }!!
        assertEquals(BigDecimal("42.50"), made.amount)
        assertEquals(1, appEvents.getEventCount(AppEvent.SUCCESSFUL_PAYMENT))
    }

    @Test
    fun aRecurringPaymentIsChangedAndThenDeleted() {
        payment.sync()
        val edit = process(existing = PaymentId("payment-rent"))
        await { edit.state.step == PaymentProcessStep.CONFIGURATION }
        // assertEquals uses BigDecimal equals, which counts scale, so the loaded amount must be
        // exactly 1250.00. Likewise the new amount 1300 is checked with scale 0.
        assertEquals(BigDecimal("1250.00"), edit.state.amount)

        edit.onAmountUpdated("1300")
        edit.onSubmitClicked()
        await { edit.state.step == PaymentProcessStep.SUCCESS }
        assertEquals(BigDecimal("1300"), runBlocking { payment.payments.getPartialPayment(PaymentId("payment-rent")) }!!.amount)

        // A fresh view model for the same payment, so the delete starts from the updated amount.
        val delete = process(existing = PaymentId("payment-rent"))
        await { delete.state.step == PaymentProcessStep.CONFIGURATION }
        delete.onDeletePaymentClicked()
        // The positive button confirms the delete. The payment stays in the repository with its
        // partner status set to STOPPED.
        delete.onDialogClicked(DialogButton.POSITIVE)
        await { delete.state.paymentDeleted }
        assertEquals(PaymentPartnerStatus.STOPPED, runBlocking { payment.payments.getPartialPayment(PaymentId("payment-rent")) }!!.status)
    }

    @Test
    fun aMonthlyPaymentEndsAfterTheNumberOfPaymentsChosen() {
        payment.sync()
        val process = process(payee = PayeeId("payee-power"))
        await { process.state.step == PaymentProcessStep.CONFIGURATION }
        process.onAccountSelected(AccountId("acc-checking"))
        process.onAmountUpdated("60")

        process.onFrequencyClicked()
        process.onFrequencySelected(PaymentFrequency.MONTHLY)
        // Confirming before any day is picked keeps MONTHLY selected but saves no recurring
        // frequency. Picking day 20 and confirming again then gives Monthly(20).
        process.onDayOfMonthConfirmed()
        assertEquals(PaymentFrequency.MONTHLY, process.state.frequencyModelState.selectedFrequency)
        assertTrue("no day picked, nothing saved", process.state.frequency !is RecurringScheduleFrequency)
        process.onDayOfMonthSelection(20)
        process.onDayOfMonthConfirmed()
        assertEquals(RecurringScheduleFrequency.Monthly(20), process.state.frequency)

        process.onEndClicked()
        // Choosing an end by frequency opens the input screen. Entering 3 and saving gives
        // Occurrences(3).
        process.onEndFrequencySelected()
        assertEquals(PaymentEndOptionScreen.FREQUENCY_INPUT, process.state.endModelState.screen)
        process.onEndFrequencyUpdated(3)
        process.onSaveEndFrequency()
        assertEquals(PaymentExpiration.Occurrences(3), process.state.selectedExpiration)

        process.onSubmitClicked()
        await { process.state.step == PaymentProcessStep.SUCCESS }
        // Reads the first value the repository emits for the new payment, whose schedule must be
        // recurring for the cast to hold.
        val made = runBlocking { payment.payments.observePayment(process.state.paymentId!!).first() }!!
        assertEquals(RecurringScheduleFrequency.Monthly(20), (made.schedule as PaymentSchedule.RecurringSchedule).frequency)
    }

    @Test
    fun aCalendarDateIsTheArrivalDateAndARushedPaymentAsksForTheAddressFirst() {
        payment.sync()
        val process = process(payee = PayeeId("payee-landlord"))
        await { process.state.step == PaymentProcessStep.CONFIGURATION }
        process.onAccountSelected(AccountId("acc-checking"))
        process.onAmountUpdated("30")

        // Index 3 needs at least four standard delivery dates. The chosen date is stored as the
        // arrival date, and the process date is that date minus the delivery offset: an arrival on
        // June 10 with an offset of 3 days gives a process date of June 7.
        val arrival = process.state.deliveryOptions!!.standardDeliveryDates[3]
        process.onStartClicked()
        process.onScheduleStartDateClicked()
        process.onStartDateClicked(arrival)
        process.onStartDateSubmitClicked()
        assertEquals(arrival, process.state.startArrivalDate)
        assertEquals(arrival.minusDays(process.state.deliveryOptions!!.estimatedStandardDeliveryOffsetForArrival), process.state.startProcessDate)

        process.onStartClicked()
        // The single rush choice offered switches the option to RUSH with a 14.95 fee. Submitting
        // then asks for the payee address before the payment is made.
        process.onRushOptionChoiceClicked(process.state.startDateModelState.rushOptionChoices!!.single())
        assertEquals(RushOption.RUSH, process.state.rushOption)
        assertEquals(BigDecimal("14.95"), process.state.rushFee)
        process.onSubmitClicked()
        assertEquals(PaymentProcessStep.PAYEE_ADDRESS, process.state.step)
        process.onPayeeAddressProvided(PayeeAddress("12 Elm St", null, "Springfield", "IL", "62701"))
        await { process.state.step == PaymentProcessStep.SUCCESS }
        assertTrue(runBlocking { payment.payments.getPartialPayment(process.state.paymentId!!) } != null)
    }

    @Test
    fun aDuplicateIsSentOnlyWhenConfirmedAndRefusalsAreShown() {
        payment.sync()
        // Builds a new view model for payee-power on each call and submits the given amount from
        // the checking account, without waiting for the result.
        fun submit(amount: String): PaymentProcessViewModel = process(payee = PayeeId("payee-power")).apply {
            await { state.step == PaymentProcessStep.CONFIGURATION }
            onAccountSelected(AccountId("acc-checking"))
            onAmountUpdated(amount)
            onSubmitClicked()
        }
        val first = submit("75")
        await { first.state.step == PaymentProcessStep.SUCCESS }

        val again = submit("75")
        // A second identical payment of 75 is held back with a duplicate dialog. Confirming it
        // sends the payment anyway under a new id.
        await { again.state.dialog?.type == PaymentProcessDialogType.DUPLICATE_PAYMENT_FAILURE }
        again.onDialogClicked(DialogButton.POSITIVE)
        await { again.state.step == PaymentProcessStep.SUCCESS }
        assertTrue(again.state.paymentId != first.state.paymentId)

        val zero = submit("0")
        // An amount of 0 is refused with a submit failure dialog. Back clears the dialog and
        // returns to CONFIGURATION.
        await { zero.state.dialog?.type == PaymentProcessDialogType.SUBMIT_PAYMENT_FAILURE }
        zero.onBackClicked()
        assertEquals(null, zero.state.dialog)
        assertEquals(PaymentProcessStep.CONFIGURATION, zero.state.step)
    }

    @Test
    fun aPayeeWithARecurringPaymentOffersToManageItInsteadOfAFrequency() {
        payment.sync()
        val process = process(payee = PayeeId("payee-landlord"))
        // The payment configuration (whether recurring payments may be managed) loads on its own.
        await { process.state.step == PaymentProcessStep.CONFIGURATION && process.state.canManageRecurringPayment }
        assertTrue(process.state.otherRecurringPaymentExists)

        process.onFrequencyClicked()
        // With a recurring payment already on this payee, the frequency row opens management
        // instead of the frequency list. After the delete is confirmed and has finished, the row
        // opens FREQUENCY.
        assertEquals(PaymentProcessStep.MANAGE_RECURRING_PAYMENT, process.state.step)
        process.onDeleteRecurringPaymentClicked()
        process.onDialogClicked(DialogButton.POSITIVE)
        await { !process.state.otherRecurringPaymentExists }

        process.onFrequencyClicked()
        assertEquals(PaymentProcessStep.FREQUENCY, process.state.step)
    }

    /**
     * The cast throws ClassCastException if viewState holds any other state type.
     */
    private val PaymentProcessViewModel.state get() = viewState.value as PaymentProcessModelState

    /**
     * Pass payee for a new payment or existing for an edit. The factory takes both as they are.
     */
    private fun process(payee: PayeeId? = null, existing: PaymentId? = null): PaymentProcessViewModel {
        val factory = BillPayModule().providePaymentProcessViewModelFactory(
            GetAddRecurringPaymentsConfigurationUseCase(payment.configuration),
            GetManageRecurringPaymentsConfigurationUseCase(payment.configuration),
            TestSchedulers,
            ObservePaymentFromAccountsUseCase(payment.accounts),
            ObservePaymentLandingListsUseCase(payment.payees, payment.payments, payment.configuration, ObservePrimaryInstitutionUseCase(payment.institutions)),
            ObservePrimaryInstitutionUseCase(payment.institutions),
            appEvents,
            payment.dispatchers,
            GetAvailableDeliveryOptionsUseCase(payment.requireCurrentUser, payment.paymentService),
            CreatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
            UpdatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
            DeletePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
            GetPaymentUseCase(payment.payments),
        )
        return factory.create(payee, existing).create(ViewModel::class.java) as PaymentProcessViewModel
    }

    /**
     * Polls for up to 5 seconds, idling the main looper and sleeping 20 ms each round. The last
     * check is repeated after the loop, so a condition met at the deadline still passes.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
