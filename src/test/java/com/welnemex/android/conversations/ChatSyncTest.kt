/*
 * Runs ConversationsSyncLayer against a real ConversationsSdk. A conversation is created and a
 * message enqueued through the SDK's use cases. The layer is then started for a user registered in
 * UserManager, and the test polls the message repository until the message status turns CONFIRMED.
 * The institution is parsed from JSON and served by a dynamic proxy of InstitutionLocalDataSource.
 * The SDK is closed after each test.
 */
package com.welnemex.android.conversations

import android.os.Looper
import arrow.core.None
import arrow.core.Some
import com.google.gson.Gson
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.conversations.ConversationsSdk
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/**
 * The chat sync as the app starts it (V1): for a signed-in user whose institution has
 * conversations on, the SDK's sync runs, so a message waiting in the queue reaches the stand-in
 * server and comes back confirmed.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSyncTest {
    /**
     * One SDK per test instance; its kodein container supplies the repository and use cases, and
     * tearDown closes it.
     */
    private val sdk = ConversationsSdk()

    @After
    fun tearDown() = sdk.close()

    @Test
    fun aSignedInUserWithConversationsOnGetsTheQueuedMessageConfirmed() {
        // Only id, name and abilities are set; conversationsEnabled true is the case under test.
        val institution = Gson().fromJson(
            """{"id": {"id": "inst-1"}, "name": "Riverbend Credit Union", "abilities": {"conversationsEnabled": true}}""",
            PrimaryInstitution::class.java,
        )
        // The proxy answers only observePrimaryInstitution, with a StateFlow of the parsed
        // institution; any other method throws, so the test fails if the layer asks for the
        // institution another way.
        val institutions = Proxy.newProxyInstance(
            InstitutionLocalDataSource::class.java.classLoader, arrayOf(InstitutionLocalDataSource::class.java),
        ) { _, method, _ -> if (method.name == "observePrimaryInstitution") MutableStateFlow(institution) else error("Unexpected call ${method.name}") }
            as InstitutionLocalDataSource
        val users = UserManager(RuntimeEnvironment.getApplication())
        // A fresh local id, with the SDK's USER id as the second field.
        val user = UserManager.UserEntry(UUID.randomUUID(), Some(ConversationsSdk.USER.id), "pat", None, false)
        users.addUser(user)
        val messages: MessageRepository = sdk.kodein.instance()
        // The message is enqueued before the layer starts, so the sync must pick up a message
        // already waiting; single() also asserts that the new conversation holds exactly one
        // message.
        val messageId = runBlocking {
            val conversationId = sdk.kodein.instance<CreateNewConversationUseCase>().run(Unit)
            sdk.kodein.instance<EnqueueMessageUseCase>().run(EnqueueMessageUseCase.Params(conversationId, "Is my card on its way?"))
            messages.getMessages(conversationId).first().single().messageId
        }

        // Gets a lambda resolving the SDK component from kodein, the user store, the test
        // schedulers, the user's local id, the institution use case and a new Job.
        val chatSync = ConversationsSyncLayer(
            { sdk.kodein.instance() }, users, TestSchedulers, user.localId, ObservePrimaryInstitutionUseCase(institutions), Job(),
        )
        chatSync.start()

        // Counted in real sleeps: the sandbox's clock jumps when the SDK's back-off sleeps.
        var waits = 0
        // At most 400 rounds of 50 ms, about 20 seconds, draining the main looper each round; the
        // loop ends early once the stored status reads CONFIRMED.
        while (runBlocking { messages.getMessage(messageId) }?.status != MessageStatus.CONFIRMED && waits++ < 400) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Stopped before the final assertion, so the layer is shut down whether or not the poll
        // ran out.
        runBlocking { chatSync.stop() }
        assertEquals(MessageStatus.CONFIRMED, runBlocking { messages.getMessage(messageId) }?.status)
    }
}
