/*
 * Seeds one approved remote-deposit account and one deposit dated now at the stub server, turns on
 * rdcEnabled for the institution, syncs a session and opens the main screen, then navigates
 * straight to the deposit screen through DepositNavigation. The test waits for the deposit list
 * and the limits button together, taps the button and reads the limits dialog's message, which
 * must count the seeded deposit. The server is started once for the class in the companion object
 * and stopped after it, so the store changes made here last for the whole class.
 */
package com.welnemex.grip.fragment

import android.view.View
import android.widget.TextView
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.navigation.DepositNavigation
import com.welnemex.stub.server.StubServer
import java.time.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The check-deposit screen the drawer opens, through the main screen's root graph and the app's fragment factory. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class DepositScreenAppTest {

    @Test
    fun theDepositScreenListsTheSyncedDepositsAndShowsTheLimitsTheServerCounts() {
        // The deposit below embeds this same object as its rdcAccount, so it belongs to the
        // account the screen lists.
        val rdcAccount = buildJsonObject {
            put("ownerId", "u-1001"); put("id", "rdc-acc-checking"); put("name", "Checking deposits")
            put("type", "PERSONAL"); put("status", "APPROVED"); put("accountId", "acc-checking")
        }
        server.store.upsert("rdcAccounts", "id", rdcAccount)
        server.store.upsert("deposits", "id", buildJsonObject {
            put("ownerId", "u-1001"); put("id", "dep-today"); put("rdcAccount", rdcAccount)
            // createdAt is the current instant so that the deposit falls on today and counts
            // toward the daily totals the limits dialog reports.
            put("status", "ACCEPTED"); put("amount", "80.00"); put("createdAt", Instant.now().toString())
        })
        val institution = server.store.obj("institution")!!
        // Map plus keeps the institution's other abilities and sets rdcEnabled to true, replacing
        // any earlier value under that key.
        val abilities = JsonObject(institution["abilities"]!!.jsonObject + ("rdcEnabled" to JsonPrimitive(true)))
        server.store.setObj("institution", JsonObject(institution + ("abilities" to abilities)))
        // The store is seeded before the session syncs, so the synced data already holds the
        // account, the deposit and the ability.
        AppScreens.syncedSession(server)
        val screens = AppScreens.open()

        DepositNavigation.showDeposit(screens.nav)
        // The limits button and the deposits come from two loads.
        AppScreens.await { screens.screen is DepositProcessContainerFragment && screens.texts.containsAll(listOf("Deposit limits", "$80.00", "Accepted")) }
        // The texts are the failure message, so a failing run shows what the screen actually held.
        assertTrue(screens.texts.toString(), screens.texts.containsAll(listOf("$80.00", "Accepted")))

        // findViewsWithText fills the list with every view whose text matches; single() fails if
        // the button is missing or appears twice.
        val limits = ArrayList<View>().also { screens.screen!!.requireView().findViewsWithText(it, "Deposit limits", View.FIND_VIEWS_WITH_TEXT) }
        limits.single().performClick()
        AppScreens.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The seeded 80.00 deposit must show as one deposit and $80.00 today; the limits after
        // "of" are left unchecked.
        assertTrue(message, "Deposits today: 1 of" in message && "Deposited today: $80.00 of" in message)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // Started once and shared, not reset between tests.
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
