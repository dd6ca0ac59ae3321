/*
 * Checks that the conversation storage returns what it was given, for nouns, conversations and
 * agent join times. Each source wraps a DAO, and each DAO is given the same table objects that
 * were registered with the database manager. JUnit builds a new instance for every test method, so
 * each test gets its own manager, created with a fresh random UUID.
 */
package com.welnemex.android.database.conversation

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.DehydratedConversation
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounAmount_string
import com.welnemex.conversations.noun.model.NounAmount_transactionAmount
import com.welnemex.conversations.noun.model.NounAmount_unit
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.model.TransactionAmount
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ConversationPersistenceTest {
    /**
     * All four tables share TestSchedulers and are passed to the manager below, and the DAOs in
     * the tests receive these same instances.
     */
    private val nounTable = NounTable(TestSchedulers)
    private val conversationsTable = ConversationsTable(TestSchedulers)
    private val agentTable = AgentTable(TestSchedulers)
    private val joinTimesTable = ConversationAgentJoinTimesTable(TestSchedulers)
    private val manager = databaseManager(UUID.randomUUID(), listOf(nounTable, conversationsTable, agentTable, joinTimesTable))

    private fun noun(id: String, amount: com.welnemex.conversations.noun.model.NounAmount) = Noun(
        conversationId = ConversationId("c1"),
        elementId = NounId(id),
        author = Author(UserId("u1")),
        timestamp = Date(1_700_000_000_000),
        direction = Direction.OUTGOING,
        source = "core",
        type = "transaction",
        referenceId = "ref-$id",
        title = "Coffee",
        details = Some("details"),
        amount = amount,
        description = None,
        status = NounStatus.SENT,
    )

    @Test
    fun nounsComeBackWithTheirKindOfAmount() {
        // Each of the three nouns saved below holds a different kind of amount: a negative
        // transaction amount with an account type, a free text amount, and the unit amount.
        val nouns = SqliteNounDataSource(NounDao(manager, nounTable))
        val saved = listOf(
            noun("n1", TransactionAmount(BigDecimal("-12.50"), TransactionAmount.AccountType.DEPOSIT, true).NounAmount_transactionAmount()),
            noun("n2", "$5 or so".NounAmount_string()),
            noun("n3", Unit.NounAmount_unit()),
        )
        nouns.save(saved)

        // Each noun must come back by its id as Some of an equal value, so the stored form has to
        // keep the three amount kinds apart.
        saved.forEach { assertEquals(Some(it), nouns.getNounSync(it.elementId)) }
    }

    @Test
    fun unreadCountAddsUpOpenConversationsAndASaveReplacesTheStoredOne() = runBlocking {
        val conversations = SqliteConversationLocalDataSource(ConversationsDao(manager, conversationsTable))
        // Only the id, unread count and status vary; the remaining constructor arguments are
        // fixed.
        fun conversation(id: String, unread: Int, status: ConversationStatus) =
            DehydratedConversation(ConversationId(id), None, 0, unread, status, null, false, null)

        conversations.save(conversation("open", 3, ConversationStatus.Open))
        conversations.save(conversation("archived", 5, ConversationStatus.Archived))
        // Only Open conversations count: 3 open plus 5 archived gives 3.
        assertEquals(3, conversations.observeOpenConversationUnreadMessageCount().first())

        conversations.save(conversation("open", 1, ConversationStatus.Open))
        // Saving "open" again with 1 unread gives 1, not 3 + 1, and two rows remain, so a save
        // replaces the stored conversation with the same id.
        assertEquals(1, conversations.observeOpenConversationUnreadMessageCount().first())
        assertEquals(2, conversations.observeConversations().first().size)

        conversations.deleteConversation(ConversationId("open"))
        // After deletion a lookup by that id returns null rather than failing.
        assertNull(conversations.getConversation(ConversationId("open")))
    }

    @Test
    fun agentJoinTimesLeaveOutTheUserAndCarryTheStoredAgentDetails() = runBlocking {
        // The agent DAO is given both the agent table and the join-times table. The join-time
        // source is told that "me" is the current user.
        val agents = AgentDao(manager, agentTable, joinTimesTable)
        val joinTimes = SqliteAgentJoinTimeDataSource(agents, currentUserId = UserId("me"))
        val agent = Author(UserId("agent"), firstName = "Ada")
        // saveAgent stores the author paired with a Long. The stored author carries firstName
        // "Ada", and that name should appear in the result.
        agents.saveAgent(agent to 1L)

        joinTimes.save(
            listOf(
                AgentJoined(ConversationId("c1"), Author(UserId("me")), Date(1)),
                AgentJoined(ConversationId("c1"), Author(UserId("agent")), Date(2)),
                AgentJoined(ConversationId("c1"), Author(UserId("agent")), Date(3)),
            ),
        )

        // The join by "me" is dropped. Of the two agent joins, only the one at Date(3) remains; it
        // is both the later one and the last in the list. Its author is the stored agent with
        // firstName "Ada", not the bare Author that was passed to save.
        assertEquals(listOf(AgentJoined(ConversationId("c1"), agent, Date(3))), joinTimes.getJoinTimes(ConversationId("c1")).first())
    }
}
