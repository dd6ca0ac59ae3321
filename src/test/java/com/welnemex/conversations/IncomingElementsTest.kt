/*
 * Feeds elements into real sync processors taken from the SDK's Kodein container, then checks what
 * those elements leave behind. The deliver helper looks up a processor by type, passes it the
 * items one after another and blocks on each returned Completable. That way every item is stored
 * before the next one arrives and before any assertion runs. Results are read back through
 * ConversationRepository and the other repositories from the same container. Each test gets a
 * fresh ConversationsSdk, which tearDown closes.
 */
package com.welnemex.conversations

import arrow.core.None
import arrow.core.Some
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.model.FormId
import com.welnemex.conversations.authenticatedForms.model.FormSubmissionId
import com.welnemex.conversations.authenticatedForms.model.FormVersionId
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.AgentTyping
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.model.ReadMarker
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.conversation.usecase.GetJoinedAgentsUseCase
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.DeletionDetails
import com.welnemex.conversations.deletion.model.DeletionId
import com.welnemex.conversations.deletion.model.ElementType
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounAmount_unit
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.sync.model.UserJoined
import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import com.welnemex.conversations.sync.processor.DeletionProcessor
import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor
import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import com.welnemex.conversations.sync.processor.WebSocketItemProcessor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * What the sync processors (S5–S15) make of the elements the socket delivers, each processor and
 * the host's SQLite stores as the SDK's container builds them.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingElementsTest {
    /**
     * JUnit builds one instance per test method, so each test starts from a new SDK and its own
     * stores.
     */
    private val sdk = ConversationsSdk()
    private val conversations: ConversationRepository = sdk.kodein.instance()
    private val agent = Author(UserId("agent-7"), firstName = "Avery")
    private val chat = ConversationId("conv-9")

    @After
    fun tearDown() = sdk.close()

    /**
     * reified P lets instance() resolve the processor by its class at the call site; blockingAwait
     * rethrows a processor error on the test thread.
     */
    private inline fun <reified P : WebSocketItemProcessor<T>, T> deliver(vararg items: T) {
        val processor: P = sdk.kodein.instance()
        items.forEach { processor.processItem(it).blockingAwait() }
    }

    /**
     * null means no conversation row exists yet for conv-9.
     */
    private fun conversation() = runBlocking { conversations.getConversation(chat) }

    /**
     * Every message shares its author, date and text, so only the id tells two apart; the
     * duplicate checks rely on this.
     */
    private fun message(id: String) = Message(
        messageId = MessageId(id),
        conversationId = chat,
        author = agent,
        date = Date(1765901000000),
        direction = Direction.INCOMING,
        text = "Hello from the bank",
        status = MessageStatus.CONFIRMED,
    )

    @Test
    fun anIncomingMessageIsStoredCountsUnreadOnceAndReopensTheConversation() = runBlocking {
        // The same id is delivered twice, and unread must end at 1, not 2, so a repeated message
        // is not counted again.
        deliver<IncomingMessageProcessor, Message>(message("m-1"), message("m-1"))

        assertEquals(1, conversation()!!.unreadCount)
        assertEquals(ConversationStatus.Open, conversation()!!.status)
        // getMessages is a flow; first() takes its current list.
        assertEquals(listOf("Hello from the bank"), sdk.kodein.instance<MessageRepository>().getMessages(chat).first().map { it.text })
    }

    @Test
    fun everyOtherIncomingElementKindStartsTheConversationAndCountsUnread() {
        val date = Date(1765901000000)
        deliver<IncomingAttachmentProcessor, Attachment>(
            Attachment(AttachmentId("a-1"), chat, agent, Direction.INCOMING, "statement.pdf", date, AttachmentStatus.Idle, "application/pdf", 10, None),
        )
        deliver<IncomingNounProcessor, Noun>(
            Noun(chat, NounId("n-1"), agent, date, Direction.INCOMING, "core", "transaction", "t-1", "Coffee", None, Unit.NounAmount_unit(), None, NounStatus.SENT),
        )
        deliver<IncomingChooseNounProcessor, ChooseNoun>(ChooseNoun(ChooseNounId("cn-1"), chat, agent, date, "transaction"))
        deliver<AuthenticatedFormProcessor, AuthenticatedForm>(
            AuthenticatedForm(AuthenticatedFormElementId("f-1"), chat, agent, date, FormId("form"), FormVersionId("v1"), FormSubmissionId("s-1"), "Address change"),
        )
        deliver<AuthenticatedFormSubmissionProcessor, AuthenticatedFormSubmission>(
            AuthenticatedFormSubmission(AuthenticatedFormElementId("fs-1"), chat, agent, date, "Address change"),
        )
        // The auto reply is delivered twice with the same id.
        deliver<AutoReplyProcessor, AutoReply>(AutoReply("ar-1", chat, date, "We are closed until 8am."), AutoReply("ar-1", chat, date, "We are closed until 8am."))

        // Six kinds with one repeat give 6: each kind adds one unread and the repeated auto reply
        // adds none. The conversation did not exist before these deliveries, and the non-null read
        // shows they created it.
        assertEquals(6, conversation()!!.unreadCount)
    }

    @Test
    fun aDeletionRemovesTheElementOnceAndKeepsItsPlace() = runBlocking {
        deliver<IncomingMessageProcessor, Message>(message("m-1"))
        // The deletion carries the deleted message's id as its own id.
        val deletion = Deletion(
            DeletionId("m-1"), chat, agent, Date(1765901000000), Direction.INCOMING, ElementType.Message,
            DeletionDetails(agent, Date(1765901100000)),
        )
        // Delivered twice to check that a repeat has no further effect.
        deliver<DeletionProcessor, Deletion>(deletion, deletion)

        assertEquals(emptyList<Message>(), sdk.kodein.instance<MessageRepository>().getMessages(chat).first())
        // 2 is one unread for the message plus one for the deletion; the second delivery of the
        // deletion adds nothing.
        assertEquals(2, conversation()!!.unreadCount)
    }

    @Test
    fun theReadMarkerOnlyMovesForward() {
        deliver<IncomingMessageProcessor, Message>(message("m-1"))
        // The marker at 2000 ms arrives first, and the older one at 1000 ms must not move it back.
        deliver<ReadMarkerProcessor, ReadMarker>(ReadMarker(chat, UserId("u-1001"), 2_000), ReadMarker(chat, UserId("u-1001"), 1_000))

        // readMarker is an Option holding a Date made from the marker's milliseconds.
        assertEquals(Some(Date(2_000)), conversation()!!.readMarker)
    }

    @Test
    fun anAgentTypesUntilTheirMessageArrives() {
        val typing: AgentsTypingRepository = sdk.kodein.instance()
        deliver<AgentTypingProcessor, AgentTyping>(AgentTyping(agent.userId, chat, agent))
        // getAgentsTyping is an Rx stream; blockingFirst reads its current list.
        assertEquals(listOf(agent.userId), typing.getAgentsTyping().blockingFirst().map { it.agentId })

        // A message from the typing agent clears that agent's typing entry.
        deliver<IncomingMessageProcessor, Message>(message("m-1"))
        assertEquals(emptyList<AgentTyping>(), typing.getAgentsTyping().blockingFirst())
    }

    @Test
    fun anAgentJoiningIsRememberedWithItsTime() = runBlocking {
        // The join is recorded even though conv-9 has no conversation row yet.
        assertNull(conversation())
        deliver<UserJoinedEventProcessor, UserJoined>(UserJoined(chat, agent.userId, Date(1765900000000), agent))

        val joined = sdk.kodein.instance<AgentJoinTimeRepository>().getJoinTimes(chat).first()
        assertEquals(listOf(AgentJoined(chat, agent, Date(1765900000000))), joined)
    }

    @Test
    fun theDetailsSheetListsTheJoinedAgentsInTheOrderTheyJoined() = runBlocking {
        val second = Author(UserId("agent-8"), firstName = "Blake")
        // Blake, who joined later, is delivered first; the use case orders by join time, not
        // arrival, so Avery comes first.
        deliver<UserJoinedEventProcessor, UserJoined>(
            UserJoined(chat, second.userId, Date(1765900500000), second),
            UserJoined(chat, agent.userId, Date(1765900000000), agent),
        )

        val joined = sdk.kodein.instance<GetJoinedAgentsUseCase>().observe(chat).first()

        assertEquals(listOf("Avery", "Blake"), joined.map { it.firstName })
    }
}
