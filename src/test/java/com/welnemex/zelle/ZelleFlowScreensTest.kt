/*
 * Drives the payment screens end to end under Robolectric, as fragments built by the module's own
 * fragment factory inside the real navigation graph. Each test opens a MessageCenterActivity with
 * a NavHostFragment started at one destination of MainFlow. It then clicks, types and confirms
 * dialogs by matching on-screen text, and asserts both the current destination and what the
 * session's services report afterwards. Every fragment gets its network through the session's
 * Retrofit, so each interaction ends in idle(), which waits for in-flight OkHttp calls and runs
 * what their answers posted to the main looper. The contact looked up at construction and the
 * enrollment flag set to true are shared by the tests; @Before resets the navigation debounce and
 * @After closes the session.
 */
package com.welnemex.zelle

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavGraph
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.message.MessageCenterActivity
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow
import com.welnemex.android.zelle.navigation.toNavigation
import com.welnemex.android.zelle.navigation.zelleNavigation
import com.welnemex.grip.zelle.SharedPreferenceEnrollmentStatusStorage
import com.welnemex.grip.zelle.SharedPreferenceRegDStorage
import com.welnemex.grip.zelle.ZelleSyncUtil
import com.welnemex.grip.zelle.persistence.SqliteUserNameStorage
import com.welnemex.grip.zelle.persistence.WelnemexInstitutionDataSource
import com.welnemex.zelle.core.common.model.Account
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.contact.domain.GetContactUseCase
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.payment.model.PaymentStatus
import com.welnemex.zelle.core.payment.network.GetPaymentDetailResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.model.RequestStatus
import com.welnemex.zelle.core.request.network.GetRequestDetailResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.core.token.data.GetAccountsResult
import com.welnemex.zelle.core.token.model.Token
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.di.ZelleDependencies
import com.welnemex.zelle.ui.di.zelleFragmentFactory
import com.welnemex.zelle.ui.requestmoney.RequestMoneyFlowState
import com.welnemex.zelle.ui.sendmoney.SendMoneyFlowState
import java.math.BigDecimal
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Zelle screens as the app opens them: made by the Zelle fragment factory, in its graph, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ZelleFlowScreensTest {
    /**
     * Each test instance gets its own session. Its retrofit, userIdStorage and dispatchers are
     * shared by every service, use case and the fragment factory below, and tearDown closes it.
     */
    private val zelle = ZelleStubSession()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both shared-preference storages below take this random id, so each test works with values of
     * its own.
     */
    private val localUserId = UUID.randomUUID()

    // The account list comes from the device's database in the app; here, the seeded checking account.
    private val accounts = object : AccountDataSource {
        // userId is ignored and the same single account is always returned. Its balance of 2490.18
        // is what the review screens render as "$2,490.18 available".
        override suspend fun getAll(userId: String) =
            GetAccountsResult.Success(listOf(Account(AccountId("acc-checking"), "Everyday Checking", "*4321", BigDecimal("2490.18"), true, null)))
    }

    /**
     * Set to true at construction so the actions menu skips the disclosure. The unenrolled test
     * sets it back to false before open(), and reads it again after Accept to see the screen's
     * write.
     */
    private val enrollment = SharedPreferenceEnrollmentStatusStorage(context, localUserId).apply { enrollmentStatus = true }

    /**
     * The lambda's ZelleDependencies feed every fragment the factory makes; open() looks fragments
     * up in its classToFragmentPairs.
     */
    private val factory = context.zelleFragmentFactory {
        ZelleDependencies(
            dispatcherProvider = zelle.session.dispatchers,
            retrofit = zelle.retrofit,
            zelleTimeProvider = object : DateUtil.CurrentTimeProvider {
                // Wall-clock milliseconds.
                override fun currentTime() = System.currentTimeMillis()
                // Nanoseconds divided by 1_000_000 give milliseconds, e.g. 5_000_000_000 ns is
                // 5000 ms.
                override fun elapsedRealtime() = System.nanoTime() / 1_000_000
            },
            enrollmentStatusDataSource = enrollment,
            regDUserSettingsDataSource = SharedPreferenceRegDStorage(context, localUserId),
            tokenDataSource = { _, response -> response.header("Authorization") != null },
            userIdDataSource = zelle.userIdStorage,
            accountDataSource = accounts,
            institutionDataSource = WelnemexInstitutionDataSource("Example Community Bank"),
            usernameDataSource = SqliteUserNameStorage(zelle.session.storedUser),
            zelleSyncUtil = ZelleSyncUtil(object : SyncUtil {
                // sync() does nothing, so anything the screens trigger through ZelleSyncUtil has
                // no effect here.
                override fun sync() = Unit
            }),
        )
    }

    /**
     * Looked up once at construction through the real contact use case. If the seeded email is not
     * found, the cast throws ClassCastException and every test fails before it starts.
     */
    private val sam = runBlocking {
        (GetContactUseCase(zelle.userIdStorage, ZelleContactService(zelle.retrofit))
            .run(Token("sam.ortiz@example.com", Token.Type.EMAIL)) as GetContactUseCase.Result.Success).contact
    }

    /**
     * Reflection makes the private field writable. If the field is renamed, getDeclaredField
     * throws NoSuchFieldException and every test fails in setup.
     */
    @Before
    fun forgetTheLastNavigation() {
        // The app-wide debounce outlives a test, while each test's clock starts again.
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
    }

    /**
     * Closes this test's session after each test, passing or failing.
     */
    @After
    fun tearDown() = zelle.close()

    /** The Zelle graph in the host activity, opened at [start] (a destination of the main flow). */
    private fun open(start: Int, args: android.os.Parcelable): NavHostFragment {
        // The activity is only built here; it is not created until setup() below.
        val controller = Robolectric.buildActivity(MessageCenterActivity::class.java)
        val activity = controller.get()
        activity.setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        // Must be set before controller.setup(), because fragments are instantiated through the
        // manager's factory from then on. A class name found in classToFragmentPairs is built by
        // its lambda; any other class, such as NavHostFragment, falls back to the default
        // reflective instantiate.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                factory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        // Runs the activity through create, start and resume, so the fragment transaction below
        // can commit.
        controller.setup()
        val host = NavHostFragment()
        // commitNow rather than commit makes host.navController usable on the very next line.
        // Being the primary navigation fragment routes system back to it.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        // MainFlow is the root's start; the nested MainFlow graph's own start is then overwritten
        // with start. For example, with ViewRecipient's id, setGraph lands directly on the
        // recipient screen with no menu before it.
        val graph = host.navController.createGraph(startDestination = MainFlow.id) { zelleNavigation() }
        (graph.findNode(MainFlow.id) as NavGraph).startDestination = start
        // The Parcelable args become the start destination's bundle.
        host.navController.setGraph(graph, args.toBundle())
        // Lets the first screen's loading calls finish before the test looks at it.
        idle()
        return host
    }

    /** Runs the main looper until no call to the server is in flight and what their answers posted has run. */
    private fun idle() {
        // OkHttp's dispatcher counts running and queued calls. The cast requires the session's
        // Retrofit to use an OkHttpClient as its call factory.
        val calls = (zelle.retrofit.callFactory() as okhttp3.OkHttpClient).dispatcher
        // After 10 seconds the loop gives up even if calls are still in flight, so a stuck call
        // shows up as a failed assertion rather than a hang.
        val end = System.currentTimeMillis() + 10_000
        // A do-while, so there is always at least one 20 ms sleep and one idle pass. This runs
        // work posted just before, even when no call has been enqueued yet. The loop goes on while
        // any call is running or queued, or the main looper still has pending work.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while ((calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle) && System.currentTimeMillis() < end)
    }

    /**
     * A depth-first walk in child order over shown TextViews only. A hidden group drops its whole
     * subtree, and an EditText counts as a TextView, so typed text appears too.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen on top: the last fragment the graph added, a dialog's too. */
    private fun NavHostFragment.top(): Fragment = childFragmentManager.fragments.last()

    /**
     * requireView throws if the top fragment has no view yet.
     */
    private fun NavHostFragment.shown(): List<String> = texts(top().requireView())

    private fun NavHostFragment.click(text: String) {
        // The text's own view, or the row around it, that takes the click.
        fun clickable(view: View?): View? = if (view == null || view.hasOnClickListeners()) view else clickable(view.parent as? View)
        // Returns the first match in depth-first order. A shown view with the right text but no
        // clickable ancestor yields null, so the search moves on to later siblings.
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> clickable(view)
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Single clicks pass once per interval of the clock, which stands still otherwise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // !! throws NullPointerException when no shown, clickable view carries exactly this text.
        find(top().requireView())!!.performClick()
        idle()
    }

    /**
     * Unlike click(), this does not require the view to be shown; it is used to read state such as
     * isEnabled.
     */
    private fun NavHostFragment.view(text: String): TextView {
        fun find(view: View): TextView? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Throws NullPointerException if no TextView in the top screen has exactly this text.
        return find(top().requireView())!!
    }

    private fun NavHostFragment.type(text: String) {
        // Finds the first shown EditText in depth-first order. setText replaces all earlier
        // content, so typing "25" after "0.001" leaves just "25".
        fun find(view: View): EditText? = when (view) {
            is EditText -> view.takeIf { it.isShown }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // idle() follows so that searches or validation started by the text change have finished.
        find(top().requireView())!!.setText(text)
        idle()
    }

    /**
     * The dialog is a child of the screen fragment, the host's primary navigation fragment, and is
     * found there by tag. The cast fails if that tag belongs to another kind of fragment.
     */
    private fun NavHostFragment.confirmDialog(tag: String) {
        val dialog = childFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .findFragmentByTag(tag) as ViewStateConfirmationDialogFragment
        (dialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming starts a server call; idle() waits for it and for the screen's update.
        idle()
    }

    @Test
    fun deleteARecipientFromHisDetails() = runBlocking {
        // Opens directly at the recipient's details, with the contact found at construction as its
        // navigation argument.
        val host = open(MainFlow.ManageRecipientFlow.ViewRecipient.id, MainFlow.ManageRecipientFlow.ViewRecipient.Args(sam.toNavigation()))
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Sam Ortiz", "sam.ortiz@example.com")))

        // Delete opens the confirmation dialog tagged recipient_confirmation_dialog; confirming it
        // performs the delete.
        host.click("Delete")
        host.confirmDialog("recipient_confirmation_dialog")

        // The toast confirms on screen; the lookup below checks that the server no longer has the
        // contact.
        assertEquals("Recipient deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(
            GetContactUseCase.Result.Missing,
            GetContactUseCase(zelle.userIdStorage, ZelleContactService(zelle.retrofit)).run(sam.token),
        )
    }

    @Test
    fun requestMoneyFromARecipientThroughAmountReviewAndConfirmation() = runBlocking {
        // Same start as the delete test; this time the Request button is clicked.
        val host = open(MainFlow.ManageRecipientFlow.ViewRecipient.id, MainFlow.ManageRecipientFlow.ViewRecipient.Args(sam.toNavigation()))
        host.click("Request")

        // A recipient is preset, so the flow goes straight to the amount.
        assertEquals(MainFlow.RequestMoneyFlow.EnterAmount.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().contains("From Sam Ortiz"))
        // Only a positive amount in dollars and cents goes on.
        host.type("0.001")
        assertFalse(host.view("Next").isEnabled)
        host.type("25")
        // Clicking Next posts to the navigation only when the typed amount is accepted.
        host.click("Next")

        assertEquals(MainFlow.RequestMoneyFlow.ReviewAndSend.id, host.navController.currentDestination?.id)
        // The review shows the saved name and, separately, the enrolled name, which differ for
        // this contact.
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Request \$25", "From Sam Ortiz", "Enrolled as Samuel Ortiz", "at sam.ortiz@example.com")))
        host.click("Request \$25")

        assertEquals(MainFlow.RequestMoneyFlow.Confirmation.id, host.navController.currentDestination?.id)
        // The flow state is read from the dependencies scoped to RequestMoneyFlow.id on the
        // current screen fragment, so it only exists while that flow is on the back stack.
        // sentRequest!! fails if the flow stored no request.
        val sent = host.childFragmentManager.primaryNavigationFragment!!
            .scopedDependencies(MainFlow.RequestMoneyFlow.id).direct.instance<RequestMoneyFlowState>().sentRequest!!
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Request sent", "\$25.00", "from Sam Ortiz", "Confirmation: ${sent.confirmationId}")))
        // The request is fetched back from the server by the id the flow recorded.
        val stored = (ZelleRequestsService(zelle.retrofit).getRequestDetail(zelle.userIdStorage.getUserId(), sent.id) as GetRequestDetailResult.Success).requestDetail
        // BigDecimal.equals compares scale, so stripTrailingZeros makes both 25 and 25.00 equal
        // BigDecimal("25").
        assertEquals(BigDecimal("25"), stored.request.amount.stripTrailingZeros())
        assertEquals("sam.ortiz@example.com", stored.request.responder.token?.value)
    }

    @Test
    fun sendMoneyFromTheMenuToARecipientFoundByEmailThroughAmountReviewAndConfirmation() = runBlocking {
        // The menu gets the account id and only SEND_MONEY. For an enrolled user it goes straight
        // to recipient search.
        val host = open(MainFlow.ActionsBottomSheet.id, MainFlow.Args(accountId = "acc-checking", actions = listOf(ZelleAction.SEND_MONEY)))

        assertEquals(ZelleDestinations.SelectRecipientFlow.id, host.navController.currentDestination?.id)
        // Typed with a capital letter, yet it still finds the contact saved in lower case.
        host.type("Sam.Ortiz@example.com")
        // Clicks the search result row that carries the contact's name.
        host.click("Sam Ortiz")

        assertEquals(MainFlow.SendMoneyFlow.EnterAmount.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().contains("To Sam Ortiz"))
        host.type("12.50")
        host.click("Next")

        assertEquals(MainFlow.SendMoneyFlow.ReviewAndSend.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Send \$12.50", "To Sam Ortiz", "Enrolled as Samuel Ortiz", "at sam.ortiz@example.com")))
        // Account name, mask and balance are one TextView whose text holds a line break.
        assertTrue(host.shown().toString(), host.shown().contains("From Everyday Checking *4321\n\$2,490.18 available"))
        host.click("Send \$12.50")

        assertEquals(MainFlow.SendMoneyFlow.Confirmation.id, host.navController.currentDestination?.id)
        // As in the request test, but read from SendMoneyFlow's scope.
        val sent = host.childFragmentManager.primaryNavigationFragment!!
            .scopedDependencies(MainFlow.SendMoneyFlow.id).direct.instance<SendMoneyFlowState>().sentPayment!!
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Payment sent", "\$12.50 sent", "To Sam Ortiz", "Confirmation: ${sent.confirmationId}")))
        val stored = (ZellePaymentsService(zelle.retrofit).getPaymentDetail(zelle.userIdStorage.getUserId(), sent.id) as GetPaymentDetailResult.Success)
            .paymentDetail.payment
        // Not stripped, so the server must keep the scale: BigDecimal("12.50") does not equal
        // 12.5.
        assertEquals(BigDecimal("12.50"), stored.amount)
        // The payment is drawn from the account given to the menu in open().
        assertEquals("acc-checking", stored.sender.accountId?.value)
        assertEquals(PaymentStatus.SUCCESS, stored.paymentStatus)
        // Done leaves the flow for the activity overview.
        host.click("Done")
        assertEquals(MainFlow.ActivityOverview.id, host.navController.currentDestination?.id)
    }

    @Test
    fun sendingToARecipientFromHisDetailsGoesStraightToTheAmount() {
        val host = open(MainFlow.ManageRecipientFlow.ViewRecipient.id, MainFlow.ManageRecipientFlow.ViewRecipient.Args(sam.toNavigation()))
        // Clicking Send from the details presets the recipient.
        host.click("Send")

        assertEquals(MainFlow.SendMoneyFlow.EnterAmount.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("To Sam Ortiz", "Next")))
        // The loading step left the back stack: back returns to the recipient.
        host.navController.popBackStack()
        // Back lands on the details screen the test started on.
        assertEquals(MainFlow.ManageRecipientFlow.ViewRecipient.id, host.navController.currentDestination?.id)
    }

    @Test
    fun cancelAPendingPaymentFromTheActivityOverviewThroughItsDetail() = runBlocking {
        // ActivityOverview.Args is an object, so there are no per-test arguments.
        val host = open(MainFlow.ActivityOverview.id, MainFlow.ActivityOverview.Args)
        // Switches to the Payments tab; the row shows recipient, note and amount.
        host.click("Payments")
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("To Sam Ortiz", "Lunch", "\$25.00")))
        // The row is clicked through its note text, since the note's nearest clickable ancestor is
        // the row.
        host.click("Lunch")

        assertEquals(MainFlow.ActivityDetail.id, host.navController.currentDestination?.id)
        host.click("Cancel payment")
        // This screen's dialog uses a different tag from the recipient dialog.
        host.confirmDialog("activity_detail_dialog")

        // After the cancel, the status reads Canceled and the cancel action is gone from the
        // screen.
        assertTrue(host.shown().toString(), host.shown().contains("Canceled"))
        assertFalse(host.shown().toString(), host.shown().contains("Cancel payment"))
        // zp-1 is the pending payment listed above, and the server must now report it as CANCELED.
        val payment = (ZellePaymentsService(zelle.retrofit).getPaymentDetail(zelle.userIdStorage.getUserId(), PaymentId("zp-1")) as GetPaymentDetailResult.Success)
            .paymentDetail.payment
        assertEquals(PaymentStatus.CANCELED, payment.paymentStatus)
    }

    @Test
    fun acceptARequestFromTheActivityOverviewThroughReviewAndConfirmation() = runBlocking {
        val host = open(MainFlow.ActivityOverview.id, MainFlow.ActivityOverview.Args)
        host.click("Requests")
        // The received request is pending and waiting for this user to pay.
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("From Priya Nair", "Groceries", "Pending", "\$30.00")))
        host.click("Groceries")

        assertEquals(MainFlow.ActivityDetail.id, host.navController.currentDestination?.id)
        // Accepting a received request opens its review directly, with no dialog.
        host.click("Accept")

        // The recipient's phone token is shown formatted.
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Send \$30", "To Priya Nair", "at (555) 123-4567")))
        assertTrue(host.shown().toString(), host.shown().contains("From Everyday Checking *4321\n\$2,490.18 available"))
        host.click("Send \$30")

        assertEquals(MainFlow.AcceptRequestFlow.Confirmation.id, host.navController.currentDestination?.id)
        // Paying the request marks zr-2 as SUCCESS on the server.
        val paid = (ZelleRequestsService(zelle.retrofit).getRequestDetail(zelle.userIdStorage.getUserId(), RequestId("zr-2")) as GetRequestDetailResult.Success)
            .requestDetail.request
        assertEquals(RequestStatus.SUCCESS, paid.requestStatus)
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Payment sent", "\$30 sent", "To Priya Nair", "Enrolled as Priya Nair")))
        // The confirmation id is not known to the test, so only the label's prefix is checked.
        assertTrue(host.shown().toString(), host.shown().any { it.startsWith("Confirmation: ") })
        // Done leaves the flow for a fresh overview, where the request is no longer pending.
        host.click("Done")
        assertEquals(MainFlow.ActivityOverview.id, host.navController.currentDestination?.id)
        // Back goes to the detail under the new overview, which shows that Done pushed the
        // overview instead of popping back to it.
        host.navController.popBackStack()
        assertEquals(MainFlow.ActivityDetail.id, host.navController.currentDestination?.id)
    }

    @Test
    fun theActionsMenuHasAnUnenrolledUserAcceptTheDisclosureThenOpensTheActivity() {
        // Set before open(), so the menu's enrollment check sends the user to the disclosure
        // first.
        enrollment.enrollmentStatus = false
        val actions = listOf(ZelleAction.SEND_MONEY, ZelleAction.REQUEST_MONEY, ZelleAction.ACTIVITY)
        val host = open(MainFlow.ActionsBottomSheet.id, MainFlow.Args(accountId = "acc-checking", actions = actions))

        assertEquals(MainFlow.EnrollmentDisclosure.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().any { it.startsWith("Payments sent with Zelle typically arrive within minutes") })
        host.click("Accept")

        // Accept wrote through to the same storage object the factory was given.
        assertTrue(enrollment.enrollmentStatus)
        // Back on the menu; with three actions it lists them instead of opening one.
        assertEquals(MainFlow.ActionsBottomSheet.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Send money", "Request money", "Activity")))
        // Choosing Activity from the menu leads to the overview.
        host.click("Activity")
        assertEquals(MainFlow.ActivityOverview.id, host.navController.currentDestination?.id)
    }

    @Test
    fun requestingMoneyFromTheMenuSearchesTheRecipientByNumberThenAsksTheAmount() {
        // Same entry point as the send test, but only REQUEST_MONEY.
        val host = open(MainFlow.ActionsBottomSheet.id, MainFlow.Args(accountId = "acc-checking", actions = listOf(ZelleAction.REQUEST_MONEY)))

        // One action for an enrolled user: the menu opens it at once, and no recipient is preset.
        assertEquals(ZelleDestinations.SelectRecipientFlow.id, host.navController.currentDestination?.id)
        // A phone search; the result row shows the name and the number as typed.
        host.type("(555) 123-4567")
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Priya Nair", "at (555) 123-4567")))
        host.click("Priya Nair")

        // Choosing a search result leads to the amount screen, with that contact as the one
        // requested from.
        assertEquals(MainFlow.RequestMoneyFlow.EnterAmount.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().contains("From Priya Nair"))
    }

    @Test
    fun theAcceptConfirmationOutsideItsFlowGoesToTheActivityOverview() {
        // Any start will do; the overview only provides a running host and back stack.
        val host = open(MainFlow.ActivityOverview.id, MainFlow.ActivityOverview.Args)
        // As after the process is gone: the confirmation opens with no flow dependencies behind it.
        val flow = (host.navController.graph.findNode(MainFlow.id) as NavGraph).findNode(MainFlow.AcceptRequestFlow.id) as NavGraph
        // Changing the live graph's start makes the navigate below enter the flow at Confirmation,
        // with no request behind it.
        flow.startDestination = MainFlow.AcceptRequestFlow.Confirmation.id
        host.navController.navigate(MainFlow.AcceptRequestFlow.id)
        // The confirmation screen redirects on its own, and idle() lets that navigation run.
        idle()
        assertEquals(MainFlow.ActivityOverview.id, host.navController.currentDestination?.id)
    }
}
