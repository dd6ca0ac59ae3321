/*
 * Hosts the app's root graph at the dashboard with a signed-in session, fires the dashboard's
 * Ensenta action and waits for the accounts to load. It then checks where the navigation landed.
 * The stub server is started once for the class and shared by its tests.
 */
package com.welnemex.android.ensenta

import android.view.ViewGroup
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.SelectAccountFragment
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The dashboard's deposit shortcut with Ensenta as the institution's deposit provider: its action
 * (Dashboard.toEnsenta with the deposit flow's arguments, as the dashboard sends it) opens the
 * Ensenta deposit flow of the app's root graph, whose first screen lists the Ensenta accounts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class EnsentaFromDashboardTest {
    @Test
    fun theDashboardsDepositShortcutOpensTheEnsentaDepositFlow() {
        // Starts the root graph at the dashboard, so the action below is taken from the
        // destination that owns it.
        val app = AppGraphHost(SignedInApp.signIn(server), DashboardDestinations.Dashboard.id)
        // The host's primary navigation fragment is the destination on screen.
        assertTrue(app.host.childFragmentManager.primaryNavigationFragment is DashboardFragment)

        // safeNavigate is given the action and the deposit flow's arguments.
        app.host.navController.safeNavigate(DashboardDestinations.Dashboard.toEnsenta, EnsentaDestinations.EnsentaDepositFlow.Args)
        // The accounts come from the server.
        AppScreens.await(10_000) { ((app.host.childFragmentManager.primaryNavigationFragment as? SelectAccountFragment)?.view?.findViewById<ViewGroup>(R.id.ensenta_list_items)?.childCount ?: 0) > 0 }

        // The current screen is SelectAccount inside the deposit-flow graph, which proves the
        // action entered the nested flow and not just a lone screen.
        assertEquals(EnsentaScreens.SelectAccount.id, app.host.navController.currentDestination?.id)
        assertEquals(EnsentaDestinations.EnsentaDepositFlow.id, app.host.navController.currentDestination?.parent?.id)
        val select = app.host.childFragmentManager.primaryNavigationFragment as SelectAccountFragment
        // The list's rows are the accounts the server returned.
        assertTrue(select.requireView().findViewById<ViewGroup>(R.id.ensenta_list_items).childCount > 0)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // Started once for all tests in the class; each test signs in against it.
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            SignedInApp.stopServer(server)
        }
    }
}
