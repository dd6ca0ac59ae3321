/*
 * Drives the alert configuration screens of a synced session through the app's navigation against
 * a stub server shared by the whole class, editing its store where a case needs other data. Tests
 * reach a list either by tapping through accounts or by navigating straight to a destination. They
 * then wait on the screen's texts and assert the exact texts in order. Taps go through click,
 * which clears the navigation debounce first. Channel changes go through save, which toggles one
 * channel in a settings sheet and presses save.
 */
package com.welnemex.grip.alert

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.useralerts.UserAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.useralerts.UserAlertsFragment
import com.welnemex.android.alertconfig.view.AccountAlertCategoriesFragment
import com.welnemex.android.alertconfig.view.AccountAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.view.AccountAlertsForCategoryFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The alert configuration lists in the root graph, built by the app's fragment factory from the
 * session graph: an account's categories, the alerts of one, and the user's own alerts, each
 * opening its settings sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AlertConfigScreensAppTest {
    @Test
    fun accountCategoriesOpenTheAlertsOfOneCategoryAndTheirSheet() {
        // The seeded institution has alerts off, so account details would leave out their button: turn it on.
        val institution = server.store.obj("institution")!!
        // The institution is rewritten with alertsEnabled true inside its abilities before the
        // session syncs, so the synced session sees the ability; the change stays in the shared
        // store for the rest of the class.
        server.store.setObj("institution", institution.with("abilities" to
            institution["abilities"]!!.jsonObject.with("alertsEnabled" to JsonPrimitive(true))))
        AppScreens.syncedSession(server)
        val app = AppScreens.open().apply { drawer("Accounts") }
        await { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        click(app, "Everyday Checking")
        await { app.screen is AccountDetailsFragment && "Manage alerts" in app.texts }
        click(app, "Manage alerts")

        await { "Deposits" in app.texts }
        assertTrue(app.screen is AccountAlertCategoriesFragment)
        // The account's name, each category with its active count (none hides the badge), then the
        // balance and transaction amount alerts.
        assertEquals(
            listOf("Everyday Checking", "Transactions", "2 active", "Deposits", "Balance and transaction amounts"),
            app.texts,
        )

        click(app, "Transactions")
        await { app.screen is AccountAlertsForCategoryFragment && "Overdraft" in app.texts }
        assertEquals(
            listOf("Everyday Checking", "Large withdrawal", "Alert by In-app message", "Active", "Overdraft", "Alert by Email, In-app message", "Active"),
            app.texts,
        )

        click(app, "Overdraft")
        await { app.nav.currentDestination?.id == AlertConfigDestinations.AccountAlertTypeSettings.id }
        // The settings sheet is not the host's current screen, so it is looked up among the host's
        // child fragments; single() fails when none or more than one is attached.
        val sheet = app.host.childFragmentManager.fragments.filterIsInstance<AccountAlertTypeSettingsFragment>().single()
        // Email of an overdraft is required; text messages are turned on and saved, and the list shows them.
        save(sheet.requireView(), "Text message")
        await { app.screen is AccountAlertsForCategoryFragment && "Alert by Email, Text message, In-app message" in app.texts }
    }

    @Test
    fun theLastCategoryRowOpensTheAccountsBalanceAlerts() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        // Navigating by id with the checking account's arguments skips the account list and
        // details.
        app.nav.navigate(
            AlertConfigDestinations.AccountAlertCategoriesList.id,
            AlertConfigDestinations.AccountAlertCategoriesList.Args("acc-checking").toBundle(),
        )
        await { "Balance and transaction amounts" in app.texts }

        click(app, "Balance and transaction amounts")
        // A balance alert reads as its type's label and its amount in dollars.
        await { app.screen is AlertsConfigurationFragment && "Balance below: $100.00" in app.texts }
    }

    @Test
    fun withNoCategoryTheBalanceAlertsOpenInsteadOfTheCategories() {
        // Every category is removed by id before the session syncs, so the account has none. The
        // finally block upserts the same objects back by id, so the shared store holds them again
        // even when an assertion fails.
        val categories = server.store.list(CATEGORIES)
        categories.forEach { server.store.remove(CATEGORIES, "id", it["id"]!!.jsonPrimitive.content) }
        try {
            AppScreens.syncedSession(server)
            val app = AppScreens.open()
            app.nav.navigate(
                AlertConfigDestinations.AccountAlertCategoriesList.id,
                AlertConfigDestinations.AccountAlertCategoriesList.Args("acc-checking").toBundle(),
            )

            await { app.screen is AlertsConfigurationFragment && "Balance alerts" in app.texts }
            // Back leaves the alerts: the empty categories screen was replaced.
            app.nav.popBackStack()
            // Idling lets the pop take effect before the current screen is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(app.screen !is AccountAlertCategoriesFragment)
        } finally {
            categories.forEach { server.store.upsert(CATEGORIES, "id", it) }
        }
    }

    @Test
    fun categoriesTheServerRefusesShowTheError() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        // The test expects the server to refuse categories for this account id, and the screen to
        // show the generic error text and nothing else.
        app.nav.navigate(
            AlertConfigDestinations.AccountAlertCategoriesList.id,
            AlertConfigDestinations.AccountAlertCategoriesList.Args("acc-unknown").toBundle(),
        )

        await { "Something went wrong on our end. Please try again." in app.texts }
        assertEquals(listOf("Something went wrong on our end. Please try again."), app.texts)
    }

    @Test
    fun settingsOpenTheUsersAlertsAndOneOpensItsSheet() {
        SignedInApp.signIn(server)
        val app = AppScreens.open()
        // The settings list is pushed first, so the user alerts are reached through the settings
        // screen's own action.
        app.nav.navigate(SettingsDestinations.SettingsList.id(false))
        app.nav.navigate(SettingsDestinations.SettingsList.toUserAlerts, AlertConfigDestinations.UserAlertsList.Args.toBundle())

        await { app.screen is UserAlertsFragment && "New device sign-in" in app.texts }
        // New device sign-in shows no channels or Active label before the save; after it, the row
        // gains "Alert by Text message" and "Active".
        assertEquals(listOf("Password changed", "Alert by Email, In-app message", "Active", "New device sign-in"), app.texts)

        click(app, "New device sign-in")
        await { app.nav.currentDestination?.id == AlertConfigDestinations.UserAlertTypeSettings.id }
        val sheet = app.host.childFragmentManager.fragments.filterIsInstance<UserAlertTypeSettingsFragment>().single()
        save(sheet.requireView(), "Text message")
        await { app.screen is UserAlertsFragment && "Alert by Text message" in app.texts }
        assertEquals(listOf("Password changed", "Alert by Email, In-app message", "Active", "New device sign-in", "Alert by Text message", "Active"), app.texts)
    }

    /** Taps the list row showing [text], past the navigation debounce of an earlier tap (of this or another test). */
    private fun click(app: AppScreens, text: String) {
        // The last navigation time is held on the NavigationDebounce object; setting it to 0 by
        // reflection makes the next tap count as far from any earlier one, so quick successive
        // taps are not dropped.
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
        row(app.screen!!.requireView(), text)!!.performClick()
        // Idling runs the navigation the click posted before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Turns the sheet's [channel] over and saves it, once the sheet shows its channels. */
    private fun save(sheet: View, channel: String) {
        val channels = sheet.findViewById<RecyclerView>(R.id.alert_channel_list)
        // Channel rows may bind after the sheet is attached, so this waits until a laid-out row
        // carries the label; only children currently in the list are searched.
        await { (0 until channels.childCount).any { channelLabel(channels.getChildAt(it)) == channel } }
        (0 until channels.childCount).map { channels.getChildAt(it) }.first { channelLabel(it) == channel }
            .findViewById<View>(R.id.channel_toggle).performClick()
        sheet.findViewById<View>(R.id.save_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun channelLabel(row: View) = row.findViewById<TextView>(R.id.channel_label).text.toString()

    /**
     * Returns the first view, depth-first, that has a click listener and whose subtree texts
     * include [text]; a clickable container holding the text wins over its children, and null
     * means none matched.
     */
    private fun row(view: View, text: String): View? = when {
        view.hasOnClickListeners() && text in AppScreens.texts(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), text) }
        else -> null
    }

    companion object {
        private const val CATEGORIES = "alertCategories"
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
