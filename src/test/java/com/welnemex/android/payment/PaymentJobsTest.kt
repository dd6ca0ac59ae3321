/*
 * Drives bill pay end to end with use cases, view models, Retrofit services and local data sources
 * assembled from one PaymentStub. The tests also edit and read that stub's server store directly
 * to set up cases and check effects. Most tests call payment.sync() first, so the local sources
 * hold the server's payees, payments and configuration. View-model tests poll with await, which
 * idles the Robolectric main looper until a condition holds or five seconds pass, then asserts it.
 * Private helpers at the end build the routing use case and view model, and the payee and payment
 * detail view models, from the same parts.
 */
package com.welnemex.android.payment

import android.os.Looper
import arrow.core.Either
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import kotlinx.coroutines.flow.emptyFlow
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payee.usecase.EditPayeeUseCase
import com.welnemex.android.payee.usecase.ObservePayeeUseCase
import com.welnemex.android.payee.usecase.PayeeCreationUseCase
import com.welnemex.android.payee.usecase.PayeeParams
import com.welnemex.android.payee.usecase.PayeeResult
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.model.RushOption
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.payment.network.GetBillPayConfigurationResult
import com.welnemex.android.payment.network.RetrofitBillPayConfigurationNetworkService
import com.welnemex.android.payment.network.RetrofitBillPayEnrollmentNetworkService
import com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource
import com.welnemex.android.payment.presentation.PaymentRoutingViewModel
import com.welnemex.android.payment.presentation.PaymentRoutingViewState
import com.welnemex.android.payment.presentation.PaymentsEnrollmentViewModel
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsDialogType
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewModel
import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModel
import com.welnemex.android.payment.presentation.paymentdetails.BasePaymentDetailViewModel
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.PaymentDetailChildViewState
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.RecurringPaymentDetailsDialogType
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailViewModel
import com.welnemex.android.payment.usecase.CreatePaymentResult
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsResult
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetBillPayConfigurationUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetFundModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePayeeDetailsViewStateUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.PaymentRoutingUseCase
import com.welnemex.android.payment.usecase.PostBillPayEnrollmentUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentResult
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.android.sync.usecase.SyncResult
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.stub.server.text
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The jobs of bill pay, each through its use cases, data sources and services against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    /**
     * A new PaymentStub is made for each test instance and stopped in tearDown.
     */
    private var payment = PaymentStub()

    @After
    fun tearDown() = payment.stop()

    @Test
    fun syncBringsPayeesPaymentsAndTheConfigurationAndBillPayFetchIsAccepted() = runBlocking {
        // sync reports one SyncResult for each part it runs, which is three here.
        assertEquals(listOf(SyncResult.Success, SyncResult.Success, SyncResult.Success), payment.sync())

        // The ids are compared as sets, so the order readPayees returns doesn't matter.
        assertEquals(setOf("payee-power", "payee-landlord", "payee-sam"), payment.payees.readPayees().map { it.id.id }.toSet())
        // observePayment emits the stored payment, and !! fails if the sync didn't store
        // payment-rent.
        val rent = payment.payments.observePayment(PaymentId("payment-rent")).first()!!
        // The rent payment is recurring and lists two future payments.
        assertEquals(2, (rent.schedule as PaymentSchedule.RecurringSchedule).futurePayments.size)
        assertEquals(setOf("payment-power-nov", "payment-rent"), payment.payments.observePartialPayments().first().map { it.id.id }.toSet())
        assertTrue(payment.configuration.getManageRecurring())
        // The payments sync leaves a mark that the next payments sync uses to fetch only what
        // changed, as the next test shows.
        assertTrue(payment.updatedSince.mark != null)
        // The bill-pay fetch runs on its own and also succeeds.
        assertEquals(SyncResult.Success, payment.billPayFetch.run())
    }

    @Test
    fun aLaterPaymentsSyncTakesOnlyWhatChangedAndDropsInactivatedPayments() = runBlocking {
        // This payment is stored only locally, and it is gone after the full sync.
        val dropped = Payment(
            PaymentId("payment-old-water"), PayeeId("payee-power"), AccountId("acc-checking"), BigDecimal.TEN, PaymentPartnerStatus.PAID,
            LocalDate.parse("2026-10-01"), null, PaymentSchedule.SingleSchedule(LocalDate.parse("2026-10-01"), RushOption.STANDARD), null, null,
        )
        payment.payments.updatePayment(dropped)
        // Confirms the local copy exists before the sync removes it.
        assertTrue(payment.payments.getPartialPayment(dropped.id) != null)
        payment.sync()
        assertEquals(null, payment.payments.getPartialPayment(PaymentId("payment-old-water")))

        // Removing a payment from the server and then syncing again keeps its local copy, since
        // this later sync only applies what changed since the mark.
        payment.stub.server.store.remove("payments", "id", "payment-power-nov")
        payment.syncPayments.run()
        assertTrue("an unchanged payment stays", payment.payments.getPartialPayment(PaymentId("payment-power-nov")) != null)
    }

    @Test
    fun enteringPaymentsRoutesAnEnrolledUserToTheLanding() {
        // The view model starts in Routing, and await lets its routing finish on the looper.
        val viewModel = routingViewModel(PaymentsStartDestination.PaymentsLanding)
        await { viewModel.viewState.value != PaymentRoutingViewState.Routing }
        assertEquals(PaymentRoutingViewState.Routed(PaymentsStartDestination.PaymentsLanding), viewModel.viewState.value)
        // An enrolled user is sent to the landing through the routing graph's action to it.
        assertEquals(PaymentDestinations.Payments.Routing.toPaymentsLanding, viewModel.navigation.direction()?.actionId)
    }

    @Test
    fun routingSendsUsersWithoutBillPayToEnrollmentOrAnError() {
        // upsert keyed by ownerId replaces the user's bill-pay record; enrolled=false, with SSO
        // required after enrollment, routes to enrollment.
        payment.stub.server.store.upsert("billPayUsers", "ownerId", buildJsonObject {
            put("ownerId", payment.stub.welnemexId)
            put("enrolled", false)
            put("ssoRequiredPostEnrollment", true)
        })
        // The routed result is the destination the use case redirects to instead of the landing.
        assertEquals(PaymentsStartDestination.EnrollInPaymentsOnline, route(PaymentsStartDestination.PaymentsLanding))

        // Without the record, routing reports a configuration failure that is not marked as a
        // network error.
        payment.stub.server.store.remove("billPayUsers", "ownerId", payment.stub.welnemexId)
        assertEquals(PaymentsStartDestination.EnrollConfigurationFailure(isNetworkError = false), route(PaymentsStartDestination.PaymentsLanding))

    }

    @Test
    fun theLandingListsPayeesAndPaymentsAndSearchesAndFiltersPayees() {
        payment.sync()
        // The landing view model reads payees, payments, configuration and the primary institution
        // through one use case.
        val viewModel = PaymentsLandingViewModel(
            ObservePaymentLandingListsUseCase(payment.payees, payment.payments, payment.configuration, ObservePrimaryInstitutionUseCase(payment.institutions)),
            payment.dispatchers,
        )
        // Three payees show once the landing has combined the synced data.
        await { viewModel.viewState.value.areAllPayees.size == 3 }
        // areMyPayments lists rent before the November power payment.
        assertEquals(listOf("payment-rent", "payment-power-nov"), viewModel.viewState.value.areMyPayments.map { it.payment.id.id })

        viewModel.onSearchChanged("rent")
        // The search narrows the payees to the one nicknamed Rent.
        await { viewModel.viewState.value.areAllPayees.map { it.payee.nickname } == listOf("Rent") }

        viewModel.onClearSearch()
        // The search is cleared first so that only the filter applies; hiding hidden payees leaves
        // Electric and Rent and drops the third payee.
        viewModel.applyFilter(viewModel.getFilterViewState().copy(showHidden = false))
        await { viewModel.viewState.value.areAllPayees.map { it.payee.nickname }.toSet() == setOf("Electric", "Rent") }

        viewModel.onPayeeClicked(PayeeId("payee-power"))
        // A payee click navigates with that payee's id as the details arguments.
        assertEquals(PaymentDestinations.Payments.PayeeDetails.Args("payee-power"), viewModel.navigation.direction()?.args)
    }

    @Test
    fun payeeDetailsShowThePayeeAndDeletingItAlsoDeletesItsPendingPaymentsOnceConfirmed() {
        payment.sync()
        val viewModel = payeeDetails("payee-landlord")
        await { viewModel.viewState.value?.payee != null }
        // The landlord payee's details list its one payment, payment-rent.
        assertEquals(listOf("payment-rent"), viewModel.viewState.value?.payments?.map { it.payment.id.id })

        // The first confirmation asks to delete the payee, and then a second dialog of type
        // DELETE_PENDING_PAYMENTS_CONFIRMATION must be confirmed too.
        viewModel.onDeletePayeeClicked()
        viewModel.onDialogClicked(DialogButton.POSITIVE)
        await { viewModel.dialogState.value.dialog?.second == PayeeDetailsDialogType.DELETE_PENDING_PAYMENTS_CONFIRMATION }
        var deleted: String? = null
        // The observer is attached before the final confirmation, so the success event is caught.
        viewModel.navigateToSuccessScreen.observeForever { deleted = it }
        viewModel.onDialogClicked(DialogButton.POSITIVE)
        await { deleted != null }

        // The success event carries the payee's nickname.
        assertEquals("Rent", deleted)
        assertFalse(runBlocking { payment.payees.readPayees() }.any { it.id.id == "payee-landlord" })
        // On the server, the payee's payment is marked STOPPED rather than removed.
        assertEquals("STOPPED", payment.stub.server.store.list("payments").first { it.text("id") == "payment-rent" }.text("status"))
    }

    @Test
    fun payeeDetailsCallThePayeeAndScheduleAPayment() {
        payment.sync()
        val viewModel = payeeDetails("payee-power")
        await { viewModel.viewState.value?.payee != null }
        // onPhoneNumberClicked returns the number to dial, here 8005550142.
        assertEquals("8005550142", viewModel.onPhoneNumberClicked())
        viewModel.onSchedulePaymentClicked()
        // Scheduling navigates to the payment process with this payee preselected.
        assertEquals(PaymentDestinations.Payments.PaymentProcess.Args(payeeId = "payee-power"), viewModel.navigation.direction()?.args)
    }

    @Test
    fun paymentDetailsShowARecurringPaymentAndDeleteItOnceConfirmed() {
        payment.sync()
        val viewModel = paymentDetails("payment-rent")
        // The account name is awaited separately from the detail type, so the assertions below see
        // both.
        await { viewModel.viewState.value.viewState is PaymentDetailChildViewState.RecurringDetail && viewModel.viewState.value.accountName != null }
        assertEquals("Rent", viewModel.viewState.value.payeeName)
        assertEquals("Everyday Checking", viewModel.viewState.value.accountName)

        viewModel.onDeleteClicked()
        // onDeleteClicked sets the confirmation dialog at once, so no await is needed.
        assertEquals(RecurringPaymentDetailsDialogType.DELETE_PAYMENT_CONFIRMATION, viewModel.viewState.value.dialog?.type)
        viewModel.onDialogClicked(DialogButton.POSITIVE, null)
        await { viewModel.viewState.value.viewState == PaymentDetailChildViewState.Success }
        // The deleted recurring payment stays in local storage, with STOPPED status.
        assertEquals(PaymentPartnerStatus.STOPPED, runBlocking { payment.payments.getPartialPayment(PaymentId("payment-rent")) }?.status)
    }

    @Test
    fun aPaymentBillPayWillNotDeleteShowsItsMessage() {
        payment.sync()
        val viewModel = paymentDetails("payment-power-nov")
        // payment-power-nov is a single payment that is already paid.
        await { viewModel.viewState.value.viewState is PaymentDetailChildViewState.SingleDetail }
        viewModel.onDeleteClicked()
        viewModel.onDialogClicked(DialogButton.POSITIVE, null)
        // Deleting it ends in the failure dialog, and its local status stays PAID.
        await { viewModel.viewState.value.dialog?.type == RecurringPaymentDetailsDialogType.DELETE_PAYMENT_FAILURE }
        assertEquals(PaymentPartnerStatus.PAID, runBlocking { payment.payments.getPartialPayment(PaymentId("payment-power-nov")) }?.status)
    }

    @Test
    fun aPaymentIsMadeAndEditedAndItsDeliveryOptionsRead() = runBlocking {
        payment.sync()
        val create = CreatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService)
        val updates = PaymentUpdates(
            PayeeId("payee-power"), AccountId("acc-checking"), BigDecimal("42.50"),
            PaymentSchedule.SingleSchedule(LocalDate.now().plusDays(3), RushOption.STANDARD), null, "December", null, false,
        )
        // The cast throws if creation did not succeed.
        val created = create.run(updates) as CreatePaymentResult.Success
        // The new payment is stored locally with the amount as sent.
        assertEquals(BigDecimal("42.50"), payment.payments.getPartialPayment(created.payment.id)?.amount)
        // Submitting the same updates again is refused as a duplicate.
        assertEquals(CreatePaymentResult.DuplicatePayment, create.run(updates))

        val updated = UpdatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService)
            .run(created.payment.id, updates.copy(amount = BigDecimal("45.00"))) as UpdatePaymentResult.Success
        assertEquals(BigDecimal("45.00"), payment.payments.getPartialPayment(updated.payment.id)?.amount)

        val options = GetAvailableDeliveryOptionsUseCase(payment.requireCurrentUser, payment.paymentService).run(PayeeId("payee-landlord"))
        // The landlord payee offers one rush option choice.
        assertEquals(1, (options as GetAvailableDeliveryOptionsResult.Success).options.rushOptionChoices.size)
    }

    @Test
    fun billPayRefusesAPaymentWithoutAnAmountOrToAnInactivePayee() = runBlocking {
        val create = CreatePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService)
        val updates = PaymentUpdates(
            PayeeId("payee-power"), AccountId("acc-checking"), BigDecimal.ZERO,
            PaymentSchedule.SingleSchedule(LocalDate.now().plusDays(3), RushOption.STANDARD), null, null, null, false,
        )
        // A zero amount gives InvalidAmount.
        assertTrue(create.run(updates) is CreatePaymentResult.InvalidAmount)
        // Even with an amount of ten, a payment to payee-sam is refused with a BillPayError.
        assertTrue(create.run(updates.copy(payeeId = PayeeId("payee-sam"), amount = BigDecimal.TEN)) is CreatePaymentResult.BillPayError)
    }

    @Test
    fun aUserEnrollsInBillPay() {
        // The user starts unenrolled, with no SSO requirement after enrollment.
        payment.stub.server.store.upsert("billPayUsers", "ownerId", buildJsonObject {
            put("ownerId", payment.stub.welnemexId)
            put("enrolled", false)
            put("ssoRequiredPostEnrollment", false)
        })
        var synced = false
        // With requiresSso false, enrolling ends by navigating to the landing, as asserted below.
        val viewModel = PaymentsEnrollmentViewModel(
            requiresSso = false,
            PostBillPayEnrollmentUseCase(
                payment.requireCurrentUser,
                RetrofitBillPayEnrollmentNetworkService(payment.paymentApi, payment.stub.errorHandler),
                payment.dispatchers,
            ),
            object : SyncUtil {
                override fun sync() { synced = true }
            },
        )
        // Posts the enrollment through the Retrofit service, and await waits until the sync flag
        // flips.
        viewModel.onEnrollClicked()
        await { synced }
        assertEquals(PaymentDestinations.Payments.Enrollment.toPaymentsLanding, viewModel.navigation.direction()?.actionId)
        // The server's configuration now reads the user as enrolled.
        assertEquals(GetBillPayConfigurationResult.Success(enrolled = true, ssoRequiredPostEnrollment = false), runBlocking { configuration().run(Unit) })
    }

    @Test
    fun aPayeeIsCreatedEditedAndDeleted() = runBlocking {
        // No sync has run, so the created payee is the only local one and single() succeeds.
        val params = PayeeParams("Riverbend Water", "Water", PayeeType.CompanyElectronic("88-1", "Jordan Reyes"), null)
        val created = PayeeCreationUseCase(payment.requireCurrentUser, payment.payees, payment.payeeService).run(params) as PayeeResult.Success
        assertEquals("Water", payment.payees.readPayees().single().nickname)

        // The edit changes only the nickname.
        EditPayeeUseCase(payment.requireCurrentUser, payment.payees, payment.payeeService).run(created.payee.id, params.copy(nickname = "Water bill"))
        assertEquals("Water bill", payment.payees.readPayees().single().nickname)

        val delete = DeletePayeeUseCase(payment.payeeService, payment.payees, payment.requireCurrentUser)
        // Deleting returns Success and empties the local payees, and deleting the same id again
        // gives NotFoundError.
        assertEquals(DeletePayeeUseCase.Result.Success, delete.run(DeletePayeeUseCase.Params(created.payee.id, false)))
        assertTrue(payment.payees.readPayees().isEmpty())
        assertTrue(delete.run(DeletePayeeUseCase.Params(created.payee.id, false)) is DeletePayeeUseCase.Result.NotFoundError)
        // A blank name is rejected as InvalidPayee.
        assertTrue(PayeeCreationUseCase(payment.requireCurrentUser, payment.payees, payment.payeeService).run(params.copy(name = " ")) is PayeeResult.InvalidPayee)
    }

    /**
     * Reads the user's bill-pay configuration from the server each time it runs; both the routing
     * helpers and the enrollment test use it.
     */
    private fun configuration() = GetBillPayConfigurationUseCase(
        payment.requireCurrentUser,
        RetrofitBillPayConfigurationNetworkService(payment.paymentApi, payment.stub.errorHandler),
        payment.dispatchers,
    )

    /**
     * Reports that the user never logged into bill pay and ignores the setter.
     */
    private val loggedIntoBillPay = object : BillPayLoginLocalDataSource {
        override val hasLoggedIntoBillPay = false
        override fun setHasSeparateBillPay(hasSeparateBillPay: Boolean) = Unit
    }

    /**
     * Routing combines the primary institution, the payees, the login flag and the bill-pay
     * configuration.
     */
    private fun routingUseCase() = PaymentRoutingUseCase(
        RequirePrimaryInstitutionUseCase(payment.institutions),
        payment.payees,
        loggedIntoBillPay,
        configuration(),
    )

    /**
     * swap turns a Left into the returned destination, and any Right becomes null.
     */
    private fun route(start: PaymentsStartDestination): PaymentsStartDestination? =
        runBlocking { routingUseCase().run(PaymentRoutingUseCase.Params(start)) }.swap().orNull()

    /**
     * The sign-in use case here gets an executor whose task flow is empty.
     */
    private fun routingViewModel(start: PaymentsStartDestination) = PaymentRoutingViewModel(
        start,
        routingUseCase(),
        BillPaySignInUseCase(
            CreateAccountUseCase(
                payment.stub.retrofit(AccountApi).create(AccountApi::class.java),
                payment.requireCurrentUser,
                RequirePrimaryInstitutionUseCase(payment.institutions),
                payment.stub.errorHandler,
                object : FlowTaskExecutor {
                    override suspend fun execute(taskId: TaskId, taskContext: TaskContext) = emptyFlow<Either<TaskResult, Any>>()
                },
            ),
        ),
        loggedIntoBillPay,
        payment.dispatchers,
    )

    /**
     * The payee details view model observes a combined view state and deletes through the same
     * DeletePayeeUseCase that the payee test uses.
     */
    private fun payeeDetails(payeeId: String) = PayeeDetailsViewModel(
        PayeeId(payeeId),
        ObservePayeeDetailsViewStateUseCase(payment.payees, payment.payments, payment.configuration, payment.institutions),
        DeletePayeeUseCase(payment.payeeService, payment.payees, payment.requireCurrentUser),
        payment.dispatchers,
    )

    /**
     * factory.create takes the payment id and returns a factory whose create builds the detail
     * view model.
     */
    private fun paymentDetails(paymentId: String): BasePaymentDetailViewModel {
        // The factory takes every use case the detail screen reads from or deletes with.
        val factory = PaymentDetailViewModel.Factory(
            payment.dispatchers,
            ObservePrimaryInstitutionUseCase(payment.institutions),
            ObservePayeeUseCase(payment.payees),
            ObserveAccountUseCase(payment.accounts),
            GetDateModelPaymentsConfigurationUseCase(payment.configuration),
            GetFundModelPaymentsConfigurationUseCase(payment.configuration),
            GetManageRecurringPaymentsConfigurationUseCase(payment.configuration),
            DeletePaymentUseCase(payment.requireCurrentUser, payment.payments, payment.paymentService),
            GetPaymentUseCase(payment.payments),
        )
        return factory.create(PaymentId(paymentId)).create(BasePaymentDetailViewModel::class.java)
    }

    /**
     * Returns null when the last navigation value is not a NavDslDirection action.
     */
    private fun com.welnemex.android.common.ui.navigation.NavigationLiveEvent.direction(): NavDslDirection? =
        (value as? NavigationAction_NavDslDirection)?.value

    /**
     * Waits at most five seconds, idling the main looper between checks, and the final assertTrue
     * fails the test on timeout.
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
