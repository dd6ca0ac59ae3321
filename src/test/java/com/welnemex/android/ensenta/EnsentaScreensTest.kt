/*
 * Builds the Ensenta screens' view models and fragment factory by hand and drives them against the
 * deposit stub server. The clock is fixed so that shown times can be matched. The first test
 * passes each view model's navigation arguments, an EnsentaDepositInProgress, to the next one, as
 * the screens would. The second test hosts the Ensenta graph in a plain activity and clicks
 * through it by visible text. The third test checks check-entry validation without any server
 * call. UI work is dispatched to the main looper, so every wait pumps that looper while it polls.
 */
package com.welnemex.android.ensenta

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import coil.ImageLoader
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.CheckImages
import com.welnemex.android.ensenta.deposit.add.AddCheckFragment
import com.welnemex.android.ensenta.di.EnsentaFragmentFactory
import com.welnemex.android.ensenta.navigation.ensentaNavigation
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.navigation.fold
import com.welnemex.android.deposit.DepositStubServer
import com.welnemex.android.ensenta.api.EnsentaApi
import com.welnemex.android.ensenta.deposit.DepositDetailsViewModel
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.deposit.SelectAccountViewModel
import com.welnemex.android.ensenta.deposit.add.AddCheckViewModel
import com.welnemex.android.ensenta.deposit.add.AddSubsequentCheckViewModel
import com.welnemex.android.ensenta.deposit.add.CheckEntryError
import com.welnemex.android.ensenta.deposit.add.CheckEntryState
import com.welnemex.android.ensenta.deposit.add.UpdateCheckViewModel
import com.welnemex.android.ensenta.deposit.add.usecase.AddSubsequentCheckSingleUseCase
import com.welnemex.android.ensenta.deposit.submit.SubmitDepositViewModel
import com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsResult
import com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsSingleUseCase
import com.welnemex.android.ensenta.history.DepositHistoryViewModel
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.ensenta.network.EnsentaRetrofitApiService
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.ensenta.persistence.IncrementingBatchItemIdRepository
import com.welnemex.android.ensenta.usecase.AddBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.CreateBatchSingleUseCase
import com.welnemex.android.ensenta.usecase.DeleteBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.GetAccountsSingleUseCase
import com.welnemex.android.ensenta.usecase.GetBatchItemStatusSingleUseCase
import com.welnemex.android.ensenta.usecase.GetBatchStatusSingleUseCase
import com.welnemex.android.ensenta.usecase.GetDepositHistorySingleUseCase
import com.welnemex.android.ensenta.usecase.SubmitBatchResult
import com.welnemex.android.ensenta.usecase.SubmitBatchSingleUseCase
import com.welnemex.android.ensenta.usecase.UpdateBatchItemSingleUseCase
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.utils.DispatcherProvider
import java.math.BigDecimal
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Ensenta screens' view models, built as the app's Ensenta module builds them, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EnsentaScreensTest {
    /**
     * A fresh server for each test instance, stopped in tearDown.
     */
    private val server = DepositStubServer()
    private val api = server.stub.retrofit(object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }).create(EnsentaApi::class.java)
    private val service = EnsentaRetrofitApiService(api, ApiServiceVariables.welnemexUrl)
    /**
     * The tests search the shown texts for now.toString(), on the submitted screen and in the
     * history's "As of" line.
     */
    private val now = Instant.parse("2026-03-02T10:15:30Z")
    private val time = object : EnsentaTimeProvider {
        override fun now(): Instant = now
    }
    private val user = server.requireCurrentUser
    /**
     * Dispatchers.Main posts to the main looper, so UI-side results appear only when idle or
     * waitFor pumps it.
     */
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    /**
     * One repository is shared by every add view model a test builds, so item numbers run on
     * across screens: the first check is 1 and the next is 2.
     */
    private val ids = IncrementingBatchItemIdRepository()
    private val image = byteArrayOf(1, 2, 3)

    @After
    fun tearDown() = server.stop()

    /** Runs the main looper until [done] (the server answers on other threads). */
    private fun idle(done: () -> Boolean) {
        // On timeout the wait returns without failing, and the following cast or assertion fails
        // instead.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Unwraps the pending navigation event into its direction; no event throws at !!, and uri or
     * back events raise an error named after them.
     */
    private fun NavigationLiveEvent.direction(): NavDslDirection =
        value!!.fold(navDslDirection = { it }, uri = { error("uri") }, navigateBack = { error("back") })

    private fun addCheck() = AddCheckViewModel(
        CreateBatchSingleUseCase(service, user, time, dispatchers),
        AddBatchItemSingleUseCase(service, user, time, ids, dispatchers),
    )

    /**
     * Submits through a new SubmitDepositViewModel and waits for Done. The cast throws if the wait
     * timed out first.
     */
    private fun EnsentaDepositInProgress.submitted(): SubmitBatchResult {
        val submit = SubmitDepositViewModel(SubmitBatchSingleUseCase(service, user, time, dispatchers), time)
        submit.onSubmit(this)
        idle { submit.state.value is SubmitDepositViewModel.State.Done }
        return (submit.state.value as SubmitDepositViewModel.State.Done).result
    }

    /** Chooses the first account and adds a first check of [amount] to a new batch on it. */
    private fun firstCheck(amount: String): EnsentaDepositInProgress {
        // The accounts load without any further call, so the wait only polls until accounts is no
        // longer null.
        val select = SelectAccountViewModel(GetDisplayAccountsSingleUseCase(GetAccountsSingleUseCase(service, user, time, dispatchers), dispatchers))
        idle { select.accounts.value != null }
        select.onAccountChosen((select.accounts.value as GetDisplayAccountsResult.Success).accounts.first())
        // Choosing an account navigates to AddCheck with the new deposit as its arguments.
        val toAdd = select.navigation.direction()
        assertEquals(EnsentaScreens.SelectAccount.toAddCheck, toAdd.actionId)
        val add = addCheck()
        // Both sides are set, because a check without both images stops at MISSING_IMAGES, as the
        // last test shows.
        add.images.front = image
        add.images.back = image
        add.onAddCheck(toAdd.args as EnsentaDepositInProgress, BigDecimal(amount), "rent")
        idle { add.navigation.value != null }
        // The arguments of the navigation after the add carry the deposit with its new check.
        return add.navigation.direction().args as EnsentaDepositInProgress
    }

    @Test
    fun aDepositChoosesTheAccountAddsCorrectsAndRemovesChecksThenSubmits() {
        val first = firstCheck("120.00")
        // The first check of a new batch gets item number 1.
        assertEquals(listOf(1), first.checks.map { it.itemNumber })

        val details = DepositDetailsViewModel(DeleteBatchItemSingleUseCase(service, user, time))
        details.start(first)
        // Adding another check navigates with the current deposit as arguments, which the
        // subsequent-check view model takes as input.
        details.onAddCheck()
        // Unlike the first add, the subsequent add also uses the batch-status and item-status use
        // cases.
        val subsequent = AddSubsequentCheckViewModel(
            AddSubsequentCheckSingleUseCase(
                AddBatchItemSingleUseCase(service, user, time, ids, dispatchers),
                GetBatchStatusSingleUseCase(service, user, time),
                GetBatchItemStatusSingleUseCase(service, user, time),
            ),
        )
        subsequent.images.front = image
        subsequent.images.back = image
        // The server does not accept 5000.00, but the check is still added to the deposit.
        subsequent.onAddCheck(details.navigation.direction().args as EnsentaDepositInProgress, BigDecimal("5000.00"))
        idle { subsequent.navigation.value != null }
        val two = subsequent.navigation.direction().args as EnsentaDepositInProgress
        // Acceptance is kept per check, in item order.
        assertEquals(listOf(true, false), two.checks.map { it.accepted })

        val update = UpdateCheckViewModel(UpdateBatchItemSingleUseCase(service, user, time, dispatchers))
        // Updates item 1 of the two-check deposit to 125.50.
        update.onUpdateCheck(EnsentaScreens.UpdateCheck.Args(two, 1), BigDecimal("125.50"))
        idle { update.navigation.value != null }
        // A new details view model starts from the updated deposit, as the details screen would on
        // return.
        val corrected = DepositDetailsViewModel(DeleteBatchItemSingleUseCase(service, user, time))
        corrected.start(update.navigation.direction().args as EnsentaDepositInProgress)
        // Removal finishes asynchronously, so the next line waits until one check is left.
        corrected.onRemoveCheck(2)
        idle { corrected.deposit.value!!.checks.size == 1 }
        // The total is only the corrected check (125.50), not 120.00 plus 5000.00.
        assertEquals(BigDecimal("125.50"), corrected.deposit.value!!.total)
        assertEquals(listOf(1), corrected.deposit.value!!.checks.map { it.itemNumber })

        // onSubmit navigates on with the deposit, which submitted() then sends.
        corrected.onSubmit()
        val deposit = (corrected.navigation.direction().args as EnsentaDepositInProgress).submitted() as SubmitBatchResult.Success
        assertEquals(BigDecimal("125.50"), deposit.deposit.currentAmount)
    }

    /**
     * Providers in the factory's constructor order. The second-check provider throws if it is ever
     * asked, and the screen test below adds just one check.
     */
    private fun factory(activity: FragmentActivity) = EnsentaFragmentFactory(
        { DepositHistoryViewModel(GetDepositHistorySingleUseCase(service, user, time, dispatchers), time) },
        ImageLoader(activity),
        { DepositDetailsViewModel(DeleteBatchItemSingleUseCase(service, user, time)) },
        { SelectAccountViewModel(GetDisplayAccountsSingleUseCase(GetAccountsSingleUseCase(service, user, time, dispatchers), dispatchers)) },
        { addCheck() },
        { UpdateCheckViewModel(UpdateBatchItemSingleUseCase(service, user, time, dispatchers)) },
        { error("no second check") },
        { SubmitDepositViewModel(SubmitBatchSingleUseCase(service, user, time, dispatchers), time) },
    )

    /**
     * Shown texts in depth-first order, hidden subtrees skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns every shown text once any of them contains the given text, or at the 10 s deadline
     * either way, so callers assert on the returned list.
     */
    private fun NavHostFragment.waitFor(text: String): List<String> {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(requireView())
            if (shown.any { text in it } || System.currentTimeMillis() > deadline) return shown
            Thread.sleep(20)
        }
    }

    /**
     * Needs an exact, shown match and clicks the TextView itself; no match throws at !!.
     */
    private fun NavHostFragment.click(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theHistoryFlowMakesADepositThroughTheScreensAndListsIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        val ensenta = factory(activity)
        // Ensenta's fragments come from the factory's class-name pairs; any other class, such as
        // NavHostFragment, falls back to default instantiation. It is set before setup.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                ensenta.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        controller.setup()
        val host = NavHostFragment()
        // commitNow makes the host's navController ready before the graph is assigned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.graph = host.navController.createGraph(startDestination = EnsentaDestinations.EnsentaHistoryFlow.id) { ensentaNavigation() }
        // The empty history shows its empty message and the "New deposit" action.
        assertTrue(host.waitFor("No deposits yet.").contains("New deposit"))

        host.click("New deposit")
        // The account list's notice means the accounts arrived, so its first row can be clicked.
        host.waitFor("For mobile deposit only")
        host.requireView().findViewById<ViewGroup>(R.id.ensenta_list_items).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val add = host.childFragmentManager.primaryNavigationFragment as AddCheckFragment
        // Delivers both sides' images through the fragment result the camera screen would send.
        listOf(CheckImages.SIDE_FRONT, CheckImages.SIDE_BACK).forEach { side ->
            add.parentFragmentManager.setFragmentResult(CheckImages.RESULT_KEY, bundleOf(CheckImages.SIDE to side, CheckImages.IMAGE to image))
        }
        add.requireView().findViewById<EditText>(R.id.ensenta_check_amount).setText("120.00")
        host.click("Save check")
        host.waitFor("Check 1: 120.00")
        // Clicked twice: once on the deposit's details, which navigates on, as onSubmit does in
        // the first test, and once on the screen that sends the batch.
        host.click("Submit deposit")
        host.click("Submit deposit")
        // The confirmation shows the amount and the fixed time.
        assertTrue(host.waitFor("Deposit submitted").any { "120.00" in it && now.toString() in it })
        host.click("Done")
        // Back in the history, the new deposit is listed as pending with its amount.
        val history = host.waitFor("As of $now")
        assertTrue(history.any { "120.00" in it && "PENDING" in it })
    }

    @Test
    fun aCheckNeedsAnAmountAndBothImagesBeforeItIsSent() {
        val add = addCheck()
        // A deposit built directly, with no batch on the server.
        val deposit = EnsentaDepositInProgress(0, "Checking")
        add.images.front = image
        // The missing amount is reported first, even though the back image is missing too.
        add.onAddCheck(deposit, null, null)
        assertEquals(CheckEntryState.Error(CheckEntryError.MISSING_AMOUNT), add.state.value)
        // With an amount but no back image, the error moves on to the images.
        add.onAddCheck(deposit, BigDecimal("10.00"), null)
        assertEquals(CheckEntryState.Error(CheckEntryError.MISSING_IMAGES), add.state.value)
        // Neither error navigates.
        assertEquals(null, add.navigation.value)
    }
}
