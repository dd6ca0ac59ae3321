package com.welnemex.grip.account

import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An account's alerts and protection: one row a card of the account, with the accounts it serves.
 * The screen is the root graph's destination, built by the app's fragment factory from the session graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AccountAlertsAndProtectionAppTest {
    @Test
    fun theCardListShowsTheAccountsCardsWithTheAccountsTheyServe() {
        // The seeded institution has no card management, so its sync would leave the cards out: turn it on.
        val institution = server.store.obj("institution")!!
        server.store.setObj("institution", institution.with("abilities" to
            institution["abilities"]!!.jsonObject.with("paymentCardManagement" to JsonPrimitive(true))))
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        app.nav.navigate(AlertDestinations.AccountAlertsAndProtections.id, AlertDestinations.AccountAlertsAndProtections.Args("acc-checking").toBundle())

        await { "Everyday Debit *4821" in app.texts }
        assertTrue(app.screen is AccountAlertsAndProtectionFragment)
        // The credit card serves another account only.
        assertEquals(listOf("Everyday Debit *4821", "Everyday Checking, Rainy Day Savings"), app.texts)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
