package com.welnemex.grip.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.message.R
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.message.view.WelnemexMobileConversationsFragment
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Base64

/**
 * The conversation screen as a signed-in user reaches it from the message center, with
 * conversations on at the stand-in: the thread, messages sent over the stand-in's socket (where
 * the app's one base URL points), a new conversation, archiving, a conversation about an account,
 * a picked file, and an account and a transaction attached through the noun selection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ConversationScreenAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = SignInFlow.freshServer()
        SignInFlow.abilities(server, "conversationsEnabled")
        // The provider keeps the first app's folders for good; each test's app has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun end() = SignInFlow.endBackgroundWork()

    private val owner get() = server.store.users.first().welnemexId

    private fun history(conversationId: String) =
        server.store.list("conversations").firstOrNull { it.text("conversationId") == conversationId }
            ?.get("history")?.jsonArray.orEmpty().map { it.jsonObject }

    private fun attached(conversationId: String, type: String) =
        history(conversationId).mapNotNull { it[ELEMENT + type]?.jsonObject }

    private fun bodies(conversationId: String) =
        history(conversationId).mapNotNull { it[ELEMENT + "Message"]?.jsonObject?.text("body") }

    /** Signs in through the sign-in screens and opens the message center the drawer opens. */
    private fun messages(): AppScreens {
        val app = SignInFlow(server).signInToMain()
        app.nav.navigate(AppDestinations.toMessages)
        app.until { app.screen is MessageListFragment && "Avery" in app.texts }
        return app
    }

    private fun openConversation(app: AppScreens): WelnemexMobileConversationsFragment {
        tap(app, "Avery")
        app.until { app.screen is WelnemexMobileConversationsFragment && "Let me look at that for you." in app.texts }
        return app.screen as WelnemexMobileConversationsFragment
    }

    private fun tap(app: AppScreens, text: String) {
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
        click(app.screen!!.requireView(), text)
    }

    /** Taps the list row that shows [text]: the row's click area lies over its texts. */
    private fun tapRow(root: View, text: String) {
        val row = generateSequence(AppScreens.find(root, text)) { it.parent as? View }.first { it.parent is RecyclerView }
        row.findViewById<View>(com.welnemex.android.conversations.R.id.clickable_view).performClick()
    }

    private fun send(screen: View, text: String) {
        screen.findViewById<EditText>(R.id.conversation_input).setText(text)
        screen.findViewById<View>(R.id.conversation_send).performClick()
    }

    /** Adds the file statement.txt to the message the thread [screen] is writing, from the file picker. */
    private fun pickFile(app: AppScreens, screen: View) {
        val file = File(app.activity.cacheDir, "statement.txt").apply { writeText("March statement") }
        val uri = FileProvider.getUriForFile(app.activity, "com.welnemex.grip.fileprovider", file)

        screen.findViewById<View>(R.id.conversation_toggle_bottom_bar).performClick()
        app.until { screen.findViewById<View>(R.id.conversation_add_file).isShown }
        screen.findViewById<View>(R.id.conversation_add_file).performClick()
        val picker = shadowOf(app.activity)
        app.until { picker.peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
        picker.receiveResult(picker.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        app.until { "statement.txt" in app.texts }

        // The provider's own stream can't be closed on this JVM (FileDescriptor is closed to reflection): hand the file's bytes over.
        shadowOf(app.activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
    }

    /**
     * At a user's pace, who reads the thread before acting on it: the thread's sync has stored a
     * read marker and the app has no marker of its own left to send, then a user's pause. The
     * sync saves the whole conversation: landing as the thread is first marked read, it may put
     * the stand-in's older marker and unread count back, and the unchanged rows don't mark it again.
     * The sync's marker may also come just before the app's own, which is then still to send: the
     * wait holds only once nothing is left to send after the pause too.
     */
    private fun AppScreens.readThread() {
        val sessions = SignedInApp.app.userSessionManager
        val stored: ConversationRepository = sessions.requireUserSession(sessions.getActiveLocalUserId()).kodein.direct.instance()
        val read = { runBlocking { stored.getConversation(ConversationId("conv-1")) }!!.run { readMarker.isDefined() && !isPendingReadMarkerSync } }
        do {
            until(read)
            pause()
        } while (!read())
    }

    /** Lets two seconds pass while the main looper runs, as between a user's taps. */
    private fun AppScreens.pause() {
        val end = System.currentTimeMillis() + 2_000
        await { System.currentTimeMillis() > end }
    }

    /** Waits for [done], naming the screen and its texts when it doesn't come. */
    private fun AppScreens.until(done: () -> Boolean) =
        try {
            await(LONG, done)
        } catch (e: AssertionError) {
            throw AssertionError("${screen?.javaClass?.simpleName}: $texts", e)
        }

    @Test
    fun aConversationShowsItsThreadItsMessagesGoOverTheSocketAndItsRowShowsTheNewest() {
        val app = messages()
        val screen = openConversation(app).requireView()
        // The thread comes in full once the conversation is synced.
        app.until { app.texts.filter { it in bodies("conv-1") } == listOf("Why was I charged a fee?", "Let me look at that for you.") }

        // An empty message is refused: send stays off.
        screen.findViewById<EditText>(R.id.conversation_input).setText("   ")
        app.until { !screen.findViewById<View>(R.id.conversation_send).isEnabled }
        send(screen, "Is it refundable?")
        send(screen, "It was on the 3rd.")
        app.until { bodies("conv-1").containsAll(listOf("Is it refundable?", "It was on the 3rd.")) && "It was on the 3rd." in app.texts }
        assertEquals(4, bodies("conv-1").size)

        // The agent's reply comes over the same socket.
        server.socket.push(owner, agentMessage("conv-1", "Yes, we'll refund it today."))
        app.until { "Yes, we'll refund it today." in app.texts }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.until { app.screen is MessageListFragment && "Yes, we'll refund it today." in app.texts }
    }

    @Test
    fun newConversationOpensAThreadToWriteIn() {
        val app = messages()
        shadowOf(app.activity).clickMenuItem(R.id.new_conversation)
        app.until { app.screen is WelnemexMobileConversationsFragment && "We usually reply within a day.\nMon-Fri 8am-6pm" in app.texts }
        send(app.screen!!.requireView(), "Can I open a joint account?")

        app.until { server.store.ownedBy("conversations", owner).size == 2 }
        val started = server.store.ownedBy("conversations", owner).single { it.text("conversationId") != "conv-1" }
        assertEquals(listOf("Can I open a joint account?"), bodies(started.text("conversationId")))
        app.until { "Can I open a joint account?" in app.texts }
    }

    @Test
    fun aConversationStartedFromTheToolbarShowsInTheListOnBackAndItsFileIsStoredOnce() {
        val app = messages()
        shadowOf(app.activity).clickMenuItem(R.id.new_conversation)
        app.until { app.screen is WelnemexMobileConversationsFragment && "We usually reply within a day.\nMon-Fri 8am-6pm" in app.texts }
        val screen = app.screen!!.requireView()
        pickFile(app, screen)
        send(screen, "Here is my statement.")
        val started = { server.store.ownedBy("conversations", owner).map { it.text("conversationId") }.singleOrNull { it != "conv-1" } }
        app.until { started()?.let(::bodies) == listOf("Here is my statement.") && attached(started()!!, "Attachment").isNotEmpty() }

        app.activity.onBackPressed()
        // The list scrolls to the new row as the looper's clock goes on.
        app.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); app.screen is MessageListFragment && "New conversation" in app.texts }
        assertEquals(1, attached(started()!!, "Attachment").size)
    }

    @Test
    fun archivingAConversationLeavesItForTheList() {
        val app = messages()
        openConversation(app)
        app.readThread()
        click(app.screen!!.requireView(), "Archive")
        val confirm = { (app.screen as WelnemexMobileConversationsFragment).childFragmentManager.findFragmentByTag("ARCHIVE") as? DialogFragment }
        app.until { confirm()?.dialog?.isShowing == true }
        click(confirm()!!.dialog!!.window!!.decorView, "Archive")

        val stored = { server.store.list("conversations").single { it.text("conversationId") == "conv-1" } }
        app.until { app.screen is MessageListFragment && "Avery" !in app.texts && "archived" in stored() }
        assertEquals("true", stored().text("archived"))
    }

    @Test
    fun askingAboutAnAccountStartsAConversationAboutIt() {
        val app = SignInFlow(server).signInToMain()
        app.drawer("Accounts")
        app.until { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        tap(app, "Everyday Checking")
        app.until { app.screen is AccountDetailsFragment && "Ask us about this account" in app.texts }
        tap(app, "Ask us about this account")

        val dialog = { app.host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull() }
        app.until { dialog()?.dialog?.isShowing == true }
        click(dialog()!!.dialog!!.window!!.decorView, "New conversation")

        app.until { app.screen is WelnemexMobileConversationsFragment && app.texts.any { it.startsWith("Everyday Checking") } }
        app.screen!!.requireView().findViewById<View>(R.id.conversation_send).performClick()
        app.until { server.store.ownedBy("conversations", owner).any { c -> c.text("conversationId") != "conv-1" && history(c.text("conversationId")).any { ELEMENT + "Noun" in it } } }
    }

    @Test
    fun aPickedFileIsAttachedAndSentToTheConversation() {
        val app = messages()
        val screen = openConversation(app).requireView()
        pickFile(app, screen)
        screen.findViewById<View>(R.id.conversation_send).performClick()
        app.until { attached("conv-1", "Attachment").any { it.text("filename") == "statement.txt" } }
        val stored = server.store.list("conversationAttachmentFiles")
            .single { it.text("attachmentId") == attached("conv-1", "Attachment").single().text("attachmentId") }
        assertEquals("March statement", String(Base64.getDecoder().decode(stored.text("content"))))
        app.until { app.texts.any { it.startsWith("Attached statement.txt") } }
    }

    @Test
    fun aFileTheServerRefusesIsAnnounced() {
        val app = messages()
        val screen = openConversation(app).requireView()
        // The failures are sampled every 500 ms of the looper's clock, the first sample (before the upload) passed over:
        // the clock runs at a user's pace, so the stored list has come in by then.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        pickFile(app, screen)
        // The conversation was archived meanwhile: the stand-in takes no more files for it.
        val conversation = server.store.list("conversations").single { it.text("conversationId") == "conv-1" }
        server.store.upsert("conversations", "conversationId", conversation.with("archived" to JsonPrimitive(true)))
        screen.findViewById<View>(R.id.conversation_send).performClick()
        app.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val announced = AppScreens.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(announced.toString(), announced.containsAll(listOf("These files could not be sent", "statement.txt")))
        assertEquals(emptyList<JsonObject>(), attached("conv-1", "Attachment"))
    }

    @Test
    fun anAccountAndATransactionPickedThroughTheNounSelectionAreSentToTheConversation() {
        val app = messages()
        val fragment = openConversation(app)
        val screen = fragment.requireView()
        val picker = { fragment.childFragmentManager.findFragmentByTag("NOUN_SELECTION") as? DialogFragment }
        fun pick(noun: String, row: String) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (!screen.findViewById<View>(R.id.conversation_bottom_bar).isShown) screen.findViewById<View>(R.id.conversation_toggle_bottom_bar).performClick()
            app.until { AppScreens.find(screen, noun)?.isShown == true }
            click(screen, noun)
            app.until { picker()?.dialog?.isShowing == true && row in AppScreens.texts(picker()!!.dialog!!.window!!.decorView) }
            tapRow(picker()!!.dialog!!.window!!.decorView, row)
            app.until { row in app.texts }
            picker()!!.dismiss()
            app.until { picker() == null }
        }
        pick("Accounts", "Everyday Checking")
        pick("Transactions", "Corner Grocery")

        screen.findViewById<View>(R.id.conversation_send).performClick()
        app.until { attached("conv-1", "Noun").map { it.text("entityId") }.containsAll(listOf("acc-checking", "tx-2")) }
        app.until { app.texts.any { it.startsWith("Attached Everyday Checking") } && app.texts.any { it.startsWith("Attached Corner Grocery") } }
    }

    @Test
    fun anAttachmentMissingAtTheStandInShowsItsFailedDownloadAndATapTriesAgain() {
        // The agent's file in the thread, whose content the stand-in doesn't hold.
        val conversation = server.store.list("conversations").single { it.text("conversationId") == "conv-1" }
        server.store.upsert("conversations", "conversationId", conversation.with("history" to JsonArray(history("conv-1") + agentAttachment("conv-1", "fees.pdf"))))
        val app = messages()
        openConversation(app)
        app.until { "Attached fees.pdf (2.0 KB)" in app.texts }
        tap(app, "Attached fees.pdf (2.0 KB)")
        app.until { "fees.pdf: not downloaded, tap to try again" in app.texts }
        assertEquals(emptyList<JsonObject>(), server.store.list("conversationAttachmentFiles").filter { it.text("attachmentId") == "a-agent-1" })

        // Put back at the stand-in, it downloads on a tap; once it is down, a tap on it opens it.
        server.store.upsert("conversationAttachmentFiles", "attachmentId", buildJsonObject {
            put("attachmentId", "a-agent-1")
            put("content", Base64.getEncoder().encodeToString("Fee schedule".toByteArray()))
        })
        tap(app, "fees.pdf: not downloaded, tap to try again")
        app.until { "Attached fees.pdf (2.0 KB)" in app.texts }
        val viewer = shadowOf(app.activity)
        // What the app starts; the viewer's intent is the one that views.
        val started = mutableListOf<Intent>()
        fun viewed() = started.apply { addAll(generateSequence { viewer.nextStartedActivity }) }.firstOrNull { it.action == Intent.ACTION_VIEW }
        app.until {
            if (viewed() == null) tap(app, "Attached fees.pdf (2.0 KB)").also { app.pause() }
            viewed() != null
        }
        // It goes out as the app's provider serves it, readable by the viewer it grants it to.
        val opened = viewed()!!
        assertEquals("$started", "com.welnemex.grip.fileprovider", opened.data?.authority)
        assertEquals("Fee schedule", app.activity.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
    }

    @Test
    fun whatWasTypedIntoAThreadIsThereAfterBackAndReopening() {
        val app = messages()
        val typed = openConversation(app).requireView().findViewById<EditText>(R.id.conversation_input)
        app.readThread()
        typed.setText("About the fee on the 3rd")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.until { app.screen is MessageListFragment }
        // The draft is saved on the io threads as the thread is left.
        app.pause()

        val input = openConversation(app).requireView().findViewById<EditText>(R.id.conversation_input)
        app.until { input.text.toString() == "About the fee on the 3rd" }
        assertEquals(2, bodies("conv-1").size)
    }

    private fun agentAttachment(conversationId: String, filename: String): JsonObject = buildJsonObject {
        putJsonObject(ELEMENT + "Attachment") {
            put("conversationId", conversationId)
            put("attachmentId", "a-agent-1")
            putJsonObject("userId") {
                put("userType", "ENTERPRISE")
                put("id", "agent-7")
            }
            put("timestamp", 1765900980000)
            put("filename", filename)
            put("mimeType", "application/pdf")
            put("fileSizeInBytes", 2048)
        }
    }

    private fun agentMessage(conversationId: String, body: String): JsonObject = buildJsonObject {
        putJsonObject(ELEMENT + "Message") {
            put("conversationId", conversationId)
            put("messageId", "m-agent-${System.nanoTime()}")
            putJsonObject("userId") {
                put("userType", "ENTERPRISE")
                put("id", "agent-7")
            }
            put("timestamp", System.currentTimeMillis())
            put("body", body)
        }
    }

    companion object {
        private const val ELEMENT = "com.welnemex.conversations.api."
        private const val LONG = 20_000L
    }
}
