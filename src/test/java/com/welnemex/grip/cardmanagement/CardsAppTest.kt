/*
 * Drives the signed-in app under Robolectric through its card screens and checks each change both
 * on screen and in the stub server's store. Each test signs in to a fresh server that has these
 * four abilities set, moves between screens by tapping visible texts, and uses await until
 * screens, dialogs and stored values agree. The private helpers share the server field and the
 * AppScreens handle. tap finds a text and clicks its nearest clickable ancestor, dialog waits for
 * the latest dialog to show a message, and leave waits until a screen's view is destroyed.
 * openAccountsButton walks from the drawer to an account's button, so each step relies on the
 * screen the step before it left.
 */
package com.welnemex.grip.cardmanagement

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsFragment
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.travelnotice.TravelNoticesFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Cards and travel notices as a signed-in user reaches them: an account's Manage cards, its Alerts
 * and protections, and Settings' Travel notices; each change stored at the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class CardsAppTest : StandInServerTest() {
    /**
     * Replaced before every test, so store changes made by one test never reach another.
     */
    private lateinit var server: StubServer

    @Before
    fun signInWithCards() {
        server = SignInFlow.freshServer()
        // The four abilities are set on the new server before any test signs in.
        SignInFlow.abilities(server, "paymentCardManagement", "advancedCardControls", "alertsEnabled", "travelNotices")
    }

    /**
     * Runs after each test so that its background work does not carry into the next test.
     */
    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /**
     * Reads the card with this id for user u-1001 straight from the store. single throws when no
     * card or more than one card has the id, so a wrong id fails at once.
     */
    private fun card(id: String): JsonObject = server.store.ownedBy("cards", "u-1001").single { it.text("id") == id }

    /**
     * True when the stored card's display.isCardToggleActive is true. The !! calls make a missing
     * field fail with a NullPointerException rather than read as off.
     */
    private fun isOn(id: String) = card(id)["display"]!!.jsonObject["isCardToggleActive"]!!.jsonPrimitive.boolean

    /** Taps the clickable view around the text [text] (a switch or box is its own). */
    private fun AppScreens.tap(text: String) {
        // Waits for the text first and turns a timeout into an error naming the text, the screen
        // and every text it shows, so a failed step says where the test got lost.
        try { await { find(screen!!.requireView(), text) != null } } catch (e: AssertionError) { throw AssertionError("No $text on $screen: $texts") }
        // Walks up from the found view through its parents to the first clickable one, which is
        // the view itself if it is clickable. Tapping a row's label therefore clicks the row, and
        // first throws if no ancestor is clickable.
        generateSequence(find(screen!!.requireView(), text)) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /** The dialog showing now, once it shows [message]. */
    private fun dialog(message: String): AlertDialog {
        // Passes only when the latest dialog is an AlertDialog, is showing, and its window holds
        // the message, so a stale or different dialog keeps it waiting.
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { find(it.window!!.decorView, message) } != null }
        // Reads the latest dialog again after the wait; by then it is the one that matched.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Leaves the screen shown by [how], until it has gone (its exit animation run). */
    private fun leave(app: AppScreens, how: () -> Unit) {
        // Keeps the screen object before the action, because app.screen moves on once navigation
        // starts.
        val left = app.screen!!
        how()
        // Allows up to 5 seconds of wall time. Each round idles the main looper by 100 ms of
        // Robolectric time and sleeps 20 ms so other threads can run.
        val end = System.currentTimeMillis() + 5_000
        while (left.view != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // A screen whose view still exists after 5 seconds fails here.
        assertNull(left.view)
    }

    /** From the main screen to the details of the account named [name], then its [button]. */
    private fun AppScreens.openAccountsButton(name: String, button: String) {
        drawer("Accounts")
        // A user taps on a moment later (a second navigation right after one is taken for a double tap).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // tap waits for the account's name, so the list may still be loading when this runs.
        tap(name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The button is looked up on the account details screen that the previous tap opened.
        tap(button)
    }

    @Test
    fun aCardIsLockedAndUnlockedAndAnotherTurnedOffAfterAQuestion() {
        // Each test signs in from the start and lands on the main screen.
        val app = SignInFlow(server).signInToMain()
        app.openAccountsButton("Everyday Checking", "Manage cards")
        // The account's only card opens at once.
        await { app.screen is CardManagementDetailsFragment && "Everyday Debit *4821" in app.texts && "Card on" in app.texts }

        // Turning a card off asks first, and the stored flag only changes after the positive
        // button is clicked.
        app.tap("Card on")
        dialog("Purchases and withdrawals with this card will be declined until you turn it back on.")
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for both the stored flag and the status on screen, so a store write alone or a
        // screen update alone does not pass.
        await { !isOn("card-debit-1") && "Turned off" in app.texts }
        // Turning the card back on asks nothing: the flag returns to true with no dialog in
        // between.
        app.tap("Card on")
        await { isOn("card-debit-1") && "Active" in app.texts }

        // Back from the card screen first, waiting until it has gone so the up below acts on the
        // account's details.
        leave(app) { app.activity.onBackPressedDispatcher.onBackPressed() }
        // Up from the account's details (the toolbar's arrow).
        leave(app) { app.activity.navigateToPreviousScreen() }
        // The second account's card is reached the same way, from the main screen.
        app.openAccountsButton("Rewards Visa", "Manage cards")
        await { app.screen is CardManagementDetailsFragment && "Rewards Visa Card *1199" in app.texts }
        app.tap("Card on")
        val question = dialog("Purchases and withdrawals with this card will be declined until you turn it back on.")
        // While the question is showing, the card is still on in the store, so asking alone
        // changes nothing.
        assertTrue(isOn("card-credit-1"))
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { !isOn("card-credit-1") && "Turned off" in app.texts }
    }

    @Test
    fun twoRulesAreChangedAndSavedAndAnEditWithChangesAsksBeforeItIsLeft() {
        val app = SignInFlow(server).signInToMain()
        app.openAccountsButton("Everyday Checking", "Alerts and protections")
        // The card's name opens its rules screen; the await below checks that the screen arrived
        // with its Transaction types section.
        app.tap("Everyday Debit *4821")
        await { app.screen is CardAlertsAndProtectionsFragment && "Transaction types" in app.texts }

        app.tap("Transaction types")
        // These two taps change two transaction type rules. The store check below expects BLOCK
        // for the first type and NONE for the second, in that order.
        app.tap("Block Online")
        app.tap("Alert on ATM")
        app.tap("Save")
        // Either the saved message or the next section's title counts as a sign that the save
        // finished.
        await { "Your settings were saved successfully." in app.texts || "Locations" in app.texts }
        // A function, so each call reads the store afresh and the await sees each new write.
        val types = { card("card-debit-1")["advanced"]!!.jsonObject["configurations"]!!.jsonObject["transactionTypes"]!!.jsonArray }
        await { types().map { it.jsonObject.text("state") } == listOf("BLOCK", "NONE") }

        app.tap("Locations")
        app.tap("Block international transactions")
        // Going back with an unsaved Locations change must raise the question below instead of
        // leaving the screen.
        app.activity.onBackPressedDispatcher.onBackPressed()
        dialog("Your changes to this card's alerts and protections have not been saved.")
        // The international rule is still NOTIFY in the store, so the unsaved change was never
        // sent.
        assertEquals("NOTIFY", card("card-debit-1")["advanced"]!!.jsonObject["configurations"]!!.jsonObject.text("international"))
    }

    @Test
    fun twoNoticesAreAddedOneRefusedForItsDatesAndOneDeleted() {
        val app = SignInFlow(server).signInToMain()
        // Settings is opened through a navigation action, not through the drawer.
        app.nav.navigate(AppDestinations.toSettings)
        app.tap("Travel notices")
        await { app.screen is TravelNoticesFragment && "Rewards Visa Card *1199" in app.texts }

        // The seeded notice is deleted from its editing screen.
        app.tap("Rewards Visa Card *1199")
        app.tap("Delete")
        // Passes once the card's travelNotice is gone from the store and the card is no longer
        // listed.
        await { card("card-credit-1")["travelNotice"] == null && "Rewards Visa Card *1199" !in app.texts }

        // Dates are typed as MM/dd/yyyy. The check below expects the end date 05/10/2027 to be
        // stored as 2027-05-10.
        addNotice(app, "Rewards Visa Card *1199 · Active", "05/01/2027", "05/10/2027", "Conference in Denver")
        // The texts are joined so the comment matches even when it is part of a longer text.
        await { card("card-credit-1")["travelNotice"] != null && "Conference in Denver" in app.texts.joinToString() }
        assertEquals("2027-05-10", card("card-credit-1")["travelNotice"]!!.jsonObject.text("endDate"))

        // A notice that ends before it starts is refused and listed as not created.
        addNotice(app, "Everyday Debit *4821 · Active", "06/10/2027", "06/01/2027", "Beach week")
        await { "Not created. Tap to edit it." in app.texts.joinToString() }
        // The refused notice leaves the debit card with no travelNotice in the store.
        assertNull(card("card-debit-1")["travelNotice"])
    }

    /**
     * Opens the add screen, picks the card by its row text, fills the three fields by their ids
     * and saves.
     */
    private fun addNotice(app: AppScreens, card: String, start: String, end: String, comment: String) {
        app.tap("Add travel notice")
        app.tap(card)
        val view = app.screen!!.requireView()
        view.findViewById<EditText>(R.id.travel_notice_start_date).setText(start)
        view.findViewById<EditText>(R.id.travel_notice_end_date).setText(end)
        view.findViewById<EditText>(R.id.travel_notice_comment).setText(comment)
        app.tap("Save")
        // Returns once the list is back (its Add travel notice button shows) or once Save is gone,
        // so callers can await the outcome.
        await { find(app.screen!!.requireView(), "Add travel notice") != null || "Save" !in app.texts }
    }
}
