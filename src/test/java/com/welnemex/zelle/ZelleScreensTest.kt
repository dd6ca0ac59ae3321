/*
 * Tests the view models without fragments. Each one is created by flowViewModelFactory or
 * stepViewModelFactory from a Kodein graph that imports the screen's module and binds the
 * session's services, the account list, an enrollment storage and a single NavigationLiveEvent.
 * Navigation is checked by reading the last value posted to that shared event. Server results are
 * awaited by idling the main looper until the model state says loading has ended. Data comes from
 * the seeded server: a pending payment zp-1, a request zr-1 the user sent and a request zr-2 the
 * user received.
 */
package com.welnemex.zelle

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationAction_NavigateBack
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.core.activity.model.asActivityId
import com.welnemex.zelle.core.common.model.Account
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.core.token.data.GetAccountsResult
import com.welnemex.zelle.core.token.model.Token
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.grip.zelle.SharedPreferenceEnrollmentStatusStorage
import com.welnemex.zelle.core.activity.network.ZelleActivityService
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.activity.ActivityOverviewViewModel
import com.welnemex.zelle.ui.activity.Tab
import com.welnemex.zelle.ui.activity.activityOverviewModule
import com.welnemex.zelle.ui.activity.detail.ActivityDetailViewModel
import com.welnemex.zelle.ui.common.view.bottomsheet.ZelleActionsViewModel
import com.welnemex.zelle.ui.common.view.bottomsheet.ZelleActionsViewState
import com.welnemex.zelle.ui.common.view.bottomsheet.zelleActionsModule
import com.welnemex.zelle.ui.enrollment.EnrollmentDisclosureViewModel
import com.welnemex.zelle.ui.enrollment.enrollmentDisclosureModule
import java.util.UUID
import com.welnemex.zelle.ui.activity.detail.HistoryItemViewState
import com.welnemex.zelle.ui.activity.detail.activityDetailModule
import com.welnemex.zelle.ui.common.extensions.flowViewModelFactory
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.managerecipients.viewrecipient.ViewRecipientViewModel
import com.welnemex.zelle.ui.managerecipients.viewrecipient.viewRecipientModule
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Zelle view models, built by their Kodein modules on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ZelleScreensTest {
    /**
     * Each test instance gets its own session, closed in tearDown.
     */
    private val zelle = ZelleStubSession()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every view model in a test posts to this one event, so its value is whatever the last of
     * them did.
     */
    private val navigation = NavigationLiveEvent()

    // The account list comes from the device's database in the app; here, the seeded checking account.
    private val accounts = object : AccountDataSource {
        override suspend fun getAll(userId: String) =
            GetAccountsResult.Success(listOf(Account(AccountId("acc-checking"), "Everyday Checking", "*4321", BigDecimal("2490.18"), true, null)))
    }

    /**
     * Nothing sets this storage before the menu test, and that test expects to be sent to the
     * disclosure.
     */
    private val enrollment = SharedPreferenceEnrollmentStatusStorage(context, UUID.randomUUID())

    /**
     * Each view model gets a fresh container, but the navigation event, account list, storages and
     * enrollment storage are the same instances. This lets one view model's effects be seen by the
     * next in the same test.
     */
    private fun graph(module: Kodein.Module) = Kodein {
        import(module)
        // io runs on real background threads, while Main posts to the Robolectric main looper,
        // which only runs when idle() idles it.
        bind<DispatcherProvider>() with instance(object : DispatcherProvider {
            override val io = Dispatchers.IO
            override val ui = Dispatchers.Main
        })
        bind<UserIdStorage>() with instance(zelle.userIdStorage)
        bind<ZellePaymentsService>() with instance(ZellePaymentsService(zelle.retrofit))
        bind<ZelleRequestsService>() with instance(ZelleRequestsService(zelle.retrofit))
        bind<ZelleContactService>() with instance(ZelleContactService(zelle.retrofit))
        bind<AccountDataSource>() with instance(accounts)
        bind<NavigationLiveEvent>() with instance(navigation)
        bind<ZelleActivityService>() with instance(ZelleActivityService(zelle.retrofit))
        bind<ZelleEnrollmentService>() with instance(ZelleEnrollmentService(zelle.retrofit))
        bind<EnrollmentStatusStorage>() with instance(enrollment)
    }

    @After
    fun tearDown() = zelle.close()

    /** Runs the main looper until [done] (the server answers on other threads). */
    private fun idle(done: () -> Boolean) {
        // Twice the wait used by the fragment tests. The condition is checked first, so the loop
        // returns at once when it already holds.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Builds the detail view model for one activity id and returns it only once its first load has
     * ended, in success or failure.
     */
    private fun detail(id: ActivityId): ActivityDetailViewModel =
        flowViewModelFactory(graph(activityDetailModule(id))).create(ActivityDetailViewModel::class.java).also {
            it.loadData()
            // The load goes to the server on the IO dispatcher: idle until it is back, however busy the machine.
            idle { !it.modelState.value.isLoading }
        }

    /**
     * status!! throws when the loaded state has no status, for example after a failed load.
     */
    private fun ActivityDetailViewModel.statusText() = modelState.value.status!!.statusText.provideString(context)

    /**
     * The cast throws ClassCastException when the last navigation was not a direction, for example
     * a back.
     */
    private fun lastDirection(): NavDslDirection = (navigation.value as NavigationAction_NavDslDirection).value

    @Test
    fun cancelAPendingPaymentFromItsDetail() {
        // asActivityId turns the payment id into the id the detail module expects.
        val viewModel = detail(PaymentId("zp-1").asActivityId())
        assertEquals("Pending", viewModel.statusText())
        assertEquals("To Sam Ortiz", viewModel.modelState.value.otherPartyText.provideString(context))
        // The "Sent from" timeline note holds the source account's name and mask from the account
        // list bound above.
        assertEquals("Everyday Checking *4321", viewModel.modelState.value.historyStates.filterIsInstance<HistoryItemViewState.TimelineNote>()
            .first { it.label.provideString(context) == "Sent from" }.value)
        // action2 on a pending payment opens a confirmation dialog rather than cancelling at once.
        viewModel.onAction2Clicked()
        assertTrue(viewModel.modelState.value.dialogViewState != null)
        // Confirming starts the cancel call, so the test waits for loading to end again.
        viewModel.onDialogClicked(DialogButton.POSITIVE, null)
        idle { !viewModel.modelState.value.isLoading }
        assertEquals("Canceled", viewModel.statusText())
        // Once canceled, the action disappears.
        assertNull(viewModel.modelState.value.action2)
    }

    @Test
    fun cancelASentRequestAndDeclineAReceivedOne() {
        // zr-1 was sent by the user, so action2 offers to cancel it.
        val sent = detail(RequestId("zr-1").asActivityId())
        assertEquals("Cancel request", sent.modelState.value.action2!!.first.provideString(context))
        sent.onAction2Clicked()
        sent.onDialogClicked(DialogButton.POSITIVE, null)
        idle { !sent.modelState.value.isLoading }
        assertEquals("Canceled", sent.statusText())

        // zr-2 was received, so action1 offers to decline it.
        val received = detail(RequestId("zr-2").asActivityId())
        assertEquals("Decline", received.modelState.value.action1!!.first.provideString(context))
        received.onAction1Clicked()
        received.onDialogClicked(DialogButton.POSITIVE, null)
        idle { !received.modelState.value.isLoading }
        assertEquals("Declined", received.statusText())
        // Once declined, the decline action is gone.
        assertNull(received.modelState.value.action1)
    }

    @Test
    fun acceptingAReceivedRequestOpensTheAcceptFlow() {
        val received = detail(RequestId("zr-2").asActivityId())
        // action2 on a received request navigates at once, with no dialog or server call, so no
        // idle is needed.
        received.onAction2Clicked()
        assertEquals(ZelleDestinations.MainFlow.ActivityDetail.toAcceptRequest, lastDirection().actionId)
        // The direction carries the request id to the accept flow.
        assertEquals(ZelleDestinations.MainFlow.AcceptRequestFlow.Args(RequestId("zr-2")), lastDirection().args)
    }

    @Test
    fun unknownActivityShowsTheLoadErrorAndGoesBack() {
        // zp-404 is not seeded, so the load ends with an error dialog instead of details.
        val viewModel = detail(PaymentId("zp-404").asActivityId())
        assertTrue(viewModel.modelState.value.dialogViewState != null)
        // Dismissing the error dialog with the negative button navigates back.
        viewModel.onDialogClicked(DialogButton.NEGATIVE, null)
        assertTrue(navigation.value is NavigationAction_NavigateBack)
    }

    @Test
    fun viewRecipientRequestsFromAndDeletesThem() {
        // Built locally, so there is no server lookup; the constructor takes its fields by
        // position.
        val sam = Contact("Sam", "Ortiz", Token("sam.ortiz@example.com", Token.Type.EMAIL), null, null, "Samuel", "Ortiz")
        // The step factory builds the view model from the recipient module for this contact.
        val viewModel = stepViewModelFactory(graph(viewRecipientModule(sam))).create(ViewRecipientViewModel::class.java)
        assertEquals("Sam Ortiz", viewModel.modelState.value.name)
        viewModel.onRequestClicked()
        // Requesting from the recipient passes its token on to the request flow's arguments.
        assertEquals("sam.ortiz@example.com", (lastDirection().args as ZelleDestinations.MainFlow.RequestMoneyFlow.Args).contact!!.tokenValue)

        viewModel.onDeleteClicked()
        // Confirming the delete calls the server; the wait ends when the toast is posted.
        viewModel.onDialogClicked(DialogButton.POSITIVE)
        idle { viewModel.toastMessage.value != null }
        assertEquals("Recipient deleted", viewModel.toastMessage.value!!.provideString(context))
        // After a successful delete, the view model also navigates back.
        assertTrue(navigation.value is NavigationAction_NavigateBack)
        // Gone from the server: a second delete fails and shows the error dialog.
        viewModel.onDeleteClicked()
        viewModel.onDialogClicked(DialogButton.POSITIVE)
        // The failure shows as a dialog in the model state, not as a toast.
        idle { viewModel.modelState.value.dialogViewState != null }
        assertTrue(viewModel.modelState.value.dialogViewState != null)
    }

    @Test
    fun actionsMenuAsksForTheDisclosureThenOffersTheActions() {
        val actions = flowViewModelFactory(graph(zelleActionsModule("acc-checking"))).create(ZelleActionsViewModel::class.java)
        // With an unenrolled user, the menu's enrollment check runs asynchronously, so the test
        // waits for any navigation.
        actions.onStartDestination(listOf(ZelleAction.SEND_MONEY, ZelleAction.ACTIVITY))
        idle { navigation.value != null }
        assertEquals(ZelleDestinations.MainFlow.ActionsBottomSheet.toEnrollmentDisclosure, lastDirection().actionId)
        // The disclosure's arguments are taken from the direction itself and passed to the next
        // view model.
        val disclosureArgs = lastDirection().args as ZelleDestinations.MainFlow.EnrollmentDisclosure.Args

        val disclosure = stepViewModelFactory(graph(enrollmentDisclosureModule(disclosureArgs))).create(EnrollmentDisclosureViewModel::class.java)
        // Accepting stores the enrollment and then posts a direction back to the menu.
        disclosure.onAcceptClicked()
        // The wait ends once the last direction carries the menu's arguments.
        idle { lastDirection().args is ZelleDestinations.MainFlow.Args }
        assertTrue(enrollment.enrollmentStatus)
        val menuArgs = lastDirection().args as ZelleDestinations.MainFlow.Args
        // The actions given to the first menu are handed back unchanged.
        assertEquals(listOf(ZelleAction.SEND_MONEY, ZelleAction.ACTIVITY), menuArgs.actions)

        // A second menu view model stands for the menu reopened with the returned arguments.
        val enrolled = flowViewModelFactory(graph(zelleActionsModule(menuArgs.accountId))).create(ZelleActionsViewModel::class.java)
        enrolled.onStartDestination(menuArgs.actions)
        // Enrolled now, and with two actions, the menu shows them instead of navigating.
        assertEquals(ZelleActionsViewState.ActionMenu(menuArgs.actions), enrolled.viewState.value)
        enrolled.onSendMoneySelected()
        // Choosing send money passes on the menu's account id.
        assertEquals(ZelleDestinations.MainFlow.SendMoneyFlow.Args(accountId = "acc-checking"), lastDirection().args)
    }

    @Test
    fun activityOverviewSplitsPendingAndPastPerTab() {
        // The overview needs no arguments; loadData fetches the activity, and the test waits for
        // it.
        val overview = stepViewModelFactory(graph(activityOverviewModule())).create(ActivityOverviewViewModel::class.java)
        overview.loadData()
        idle { !overview.modelState.value.isLoading }
        val payments = overview.modelState.value.activityOverview
        // The Payments tab is shown first: the pending outgoing payment and a past received one.
        assertEquals(listOf("To Sam Ortiz"), payments.pendingActivity!!.map { it.primary.provideString(context) })
        assertEquals(listOf("From Priya Nair"), payments.pastActivity!!.map { it.primary.provideString(context) })
        // Switching tabs re-splits the data already loaded, with no new wait.
        overview.onTabSelected(Tab.REQUESTS)
        val requests = overview.modelState.value.activityOverview
        assertEquals(listOf("$15.50", "$30.00"), requests.pendingActivity!!.map { it.amount.provideString(context) })
        // Reversed, the selection list starts with true, so the last tab, Requests, is the one
        // selected.
        assertEquals(listOf(true, false), overview.modelState.value.activityTabs.map { it.selected }.reversed())

        // The second pending request, at index 1 of the list above.
        overview.onActivityItemClicked(requests.pendingActivity!![1].activityId)
        // Clicking it opens the detail with only the request id set.
        assertEquals(ZelleDestinations.MainFlow.ActivityDetail.Args(requestId = "zr-2"), lastDirection().args)
    }
}
