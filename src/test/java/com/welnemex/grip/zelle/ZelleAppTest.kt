package com.welnemex.grip.zelle

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.dashboard.navigation.DashboardDestinations.Dashboard
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.AppScreens.Companion.texts
import com.welnemex.grip.GripApplication
import com.welnemex.grip.login.SignInFlow
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Zelle from the main screen the sign-in opens, reached as the dashboard's Zelle action reaches it, on the stand-in as shipped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ZelleAppTest {
    private lateinit var server: StubServer

    @Before
    fun freshServer() { server = SignInFlow.freshServer() }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** The screen on top of the main screen's host: the Zelle flows nest their own graphs. */
    private fun AppScreens.top(): View? = host.childFragmentManager.fragments.lastOrNull()?.view

    private fun AppScreens.tap(text: String) {
        await(15_000) { top()?.let { find(it, text) }?.isShown == true }
        click(top()!!, text)
    }

    @Test
    fun aRecipientFoundByNameIsSentMoneyFromTheSeededUsersAccount() {
        val app = SignInFlow(server).signInToMain()
        app.nav.navigate(Dashboard.id)
        await { app.screen is DashboardFragment }
        app.nav.navigate(Dashboard.toZelle, MainFlow.Args(actions = listOf(ZelleAction.SEND_MONEY)).toBundle())
        app.tap("Accept")
        await { app.top()?.findEditText() != null }
        app.top()!!.findEditText()!!.setText("priya")
        app.tap("Priya Nair")
        await { app.top()?.findEditText() != null && "To Priya Nair" in texts(app.top()) }
        app.top()!!.findEditText()!!.setText("25")
        app.tap("Next")
        await(15_000) { texts(app.top()).any { it.startsWith("From Everyday Checking *4321") } }
        val send = app.top()!!.findViewById<TextView>(com.welnemex.zelle.ui.R.id.send_button)
        await { send.isEnabled && send.text.toString() == "Send \$25" }
        send.performClick()

        await(15_000) { "Payment sent" in texts(app.top()) }
        val sent = server.store.ownedBy("zellePayments", "u-1001").map { it["payment"]!!.jsonObject }
            .single { it["recipient"]!!.jsonObject["token"]?.jsonObject?.text("value") == "5551234567" }
        assertEquals(0, sent.text("amount").toBigDecimal().compareTo("25".toBigDecimal()))
        assertEquals("acc-checking", sent["sender"]!!.jsonObject.text("accountId"))
    }

    private fun View.findEditText(): EditText? = when (this) {
        is EditText -> takeIf { it.isShown }
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditText() }
        else -> null
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { SignInFlow.freshServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignInFlow.stopServer()
    }
}
