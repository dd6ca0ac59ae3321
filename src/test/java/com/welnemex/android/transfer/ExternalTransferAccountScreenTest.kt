/*
 * Runs the add-external-account screens under Robolectric. A plain FragmentActivity gets the app's
 * fragment factory with only the external transfer account slot filled, then a NavHostFragment is
 * attached and given the external transfer account graph, starting at the create process. The view
 * models in `screens` are built on `TransferStubServer`'s API and its in-memory pending and
 * verified stores, so typing and submitting go through the real use cases. Screen updates arrive
 * only after queued work runs, so the test polls with `awaitUntil` instead of asserting straight
 * after an input.
 */
package com.welnemex.android.transfer

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.common.ui.fragmentfactory.WelnemexMobileFragmentFactory
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess
import com.welnemex.android.externaltransferaccount.navigation.externalTransferAccountNavigation
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.GetPendingExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountFragmentFactory
import com.welnemex.android.externaltransferaccount.ui.usecase.ExternalTransferAccountListUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetEitherPendingOrVerifiedExternalAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountSuccessViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsSuccessViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountListViewModel
import com.welnemex.grip.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The add-external-account screens, made by the part's fragment factory and reached through its graph. */
@RunWith(RobolectricTestRunner::class)
class ExternalTransferAccountScreenTest {
    private val server = TransferStubServer()
    private val api = server.api(ExternalTransferAccountsApi, ExternalTransferAccountsApi::class.java)
    private val dispatchers = server.stub.dispatchers
    /**
     * The five view model factory providers are passed by position. The fourth throws an
     * AssertionError, so the test fails if anything asks it for a factory.
     */
    private val screens = ExternalTransferAccountFragmentFactory(
        {
            CreateExternalTransferAccountViewModel.Factory(
                RoutingNumberValidationUseCase(api, server.stub.errorHandler, dispatchers),
                CreateExternalTransferAccountUseCase(api, server.requireCurrentUser, server.stub.errorHandler, server.pendingAccounts),
                dispatchers,
            )
        },
        { CreateExternalTransferAccountSuccessViewModel.Factory(GetPendingExternalTransferAccountUseCase(server.pendingAccounts), dispatchers) },
        { ExternalTransferAccountListViewModel.Factory(ExternalTransferAccountListUseCase(server.pendingAccounts, server.externalAccounts), dispatchers) },
        { throw AssertionError("The details screen is not opened here") },
        {
            ExternalTransferAccountDetailsSuccessViewModel.Factory(
                GetEitherPendingOrVerifiedExternalAccountUseCase(server.externalAccounts, server.pendingAccounts),
                dispatchers,
            )
        },
    )

    @After
    fun tearDown() = server.stop()

    private fun open(): NavHostFragment {
        // A provider whose factory has no class-to-fragment pairs; it fills each of the 26
        // positional slots except the ninth, which takes `screens`.
        val none = { object : FeatureFragmentFactory { override val classToFragmentPairs = emptyList<ClassToFragmentProvider<*>>() } }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // Theme and fragment factory are set on the activity before `setup` runs its lifecycle, so
        // views inflate with that theme and fragments are built through the app factory.
        controller.get().setTheme(R.style.Common_UI_Theme)
        controller.get().supportFragmentManager.fragmentFactory = WelnemexMobileFragmentFactory(
            none, none, none, none, none, none, none, none, { screens }, none, none, none, none,
            none, none, none, none, none, none, none, none, none, none, none, none, none,
        )
        val activity = controller.setup().get()
        val host = NavHostFragment()
        // `commitNow` attaches the host synchronously, so its navController is ready on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.graph = host.navController.createGraph(startDestination = CreateExternalTransferAccountProcess.id) {
            externalTransferAccountNavigation()
        }
        // Running the queued main-looper work creates the first screen before `open` returns it.
        idle()
        return host
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks up to 500 times, idling the looper and sleeping 10 ms between tries, so it gives up
     * after roughly 5 seconds plus idle time.
     */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    /**
     * The child manager's primary navigation fragment is the current destination's fragment, and
     * `!!` fails the test when there is none.
     */
    private fun NavHostFragment.screen(): View = childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun anAccountAddedOnTheFormIsShownOnTheSuccessScreen() {
        val host = open()
        val form = host.screen()
        // Typing the routing number starts a lookup whose answer appears later in the info text,
        // hence the wait on the next lines.
        form.findViewById<EditText>(R.id.external_transfer_account_routing_number).setText("011000138")
        val info = form.findViewById<TextView>(R.id.external_transfer_account_routing_number_info)
        awaitUntil { info.text.toString() == "Harbor National Bank" }
        form.findViewById<EditText>(R.id.external_transfer_account_account_number).setText("123456789")
        form.findViewById<EditText>(R.id.external_transfer_account_name).setText("Harbor Savings")
        form.findViewById<View>(R.id.external_transfer_account_type_savings).performClick()
        form.findViewById<View>(R.id.external_transfer_account_submit).performClick()

        val success = CreateExternalTransferAccountProcess.CreateExternalTransferAccountSuccess.id
        // A successful submit navigates to the success destination, which is polled because the
        // create call finishes asynchronously.
        awaitUntil { host.navController.currentDestination?.id == success }
        val name = host.screen().findViewById<TextView>(R.id.external_transfer_account_success_name)
        awaitUntil { name.text.toString() == "Harbor Savings" }
        // The details line is the institution name and the masked number: a star plus 6789, the
        // last four digits of 123456789.
        assertEquals("Harbor National Bank *6789", host.screen().findViewById<TextView>(R.id.external_transfer_account_success_details).text.toString())
        // The stored record's `type` is a JSON string whose `toString` keeps its quotes, so `trim`
        // strips them before comparing with Savings.
        assertEquals("Savings", server.records("pendingExternalTransferAccounts").last()["type"]?.toString()?.trim('"'))
    }
}
