/*
 * Reads and writes agent details and per-conversation agent join times in the app database, keyed
 * by the agent's user id. Single lookups and saves run synchronously on the database that
 * databaseManager holds at each call. List reads come back as an RxJava Flowable for agents and as
 * coroutine Flows for join times. Join-time reads combine the change flows of both tables. For
 * each join row they look the agent up again through getAgentSync, so one list read issues one
 * extra query per row.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.conversation.model.ConversationId
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.util.Date

/**
 * Agents with the time their details were last updated, and the times agents joined
 * conversations. A join time reads the agent's stored details, or only its id while the agent
 * has not been stored.
 */
class AgentDao(
    private val databaseManager: AndroidDatabaseManager,
    private val agentTable: AgentTable,
    private val joinTimesTable: ConversationAgentJoinTimesTable,
) {
    /**
     * This getter goes through the manager on every access rather than being stored, so each call
     * uses whatever database the manager holds at that moment.
     */
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * The query matches on the WELNEMEX_ID column, which AgentTable declares with the UNIQUE
     * configuration, so at most one row can match. singleRow's result is wrapped with
     * Option.fromNullable, so a missing row gives None. The Long in the pair is the stored
     * updatedAt.
     */
    fun getAgentSync(agentId: String): Option<Pair<Author, Long>> = Option.fromNullable(
        database.query(AgentTable.NAME, AgentTable.COLUMNS, "${AgentTable.WELNEMEX_ID} = ?", arrayOf(agentId), null, null, null)
            .singleRow { toAgent() },
    )

    /**
     * No ORDER BY is passed, so the order of the agents in the list is left to SQLite.
     */
    fun getAgents(): Flowable<List<Pair<Author, Long>>> = agentTable.observingRead {
        database.query(AgentTable.NAME, AgentTable.COLUMNS, null, null, null, null, null).mapRows { toAgent() }
    }

    fun saveAgent(agent: Pair<Author, Long>) {
        val (author, updatedAt) = agent
        // The row is matched on the agent's user id, the same value toContentValues writes into
        // WELNEMEX_ID, and updatedAt is stored as the caller gave it.
        database.updateOrInsertByWelnemexId(AgentTable.NAME, author.toContentValues(updatedAt), author.userId.id, AgentTable.WELNEMEX_ID.columnName)
    }

    /**
     * Returns only rows whose conversation id equals the argument, bound as a query parameter,
     * earliest join first.
     */
    fun getJoinTimes(conversationId: String): Flow<List<AgentJoined>> =
        observeJoinTimes("${ConversationAgentJoinTimesTable.CONVERSATION_ID} = ?", arrayOf(conversationId))

    /**
     * With a null selection and no arguments, the join rows of every conversation are read,
     * earliest join first.
     */
    fun getJoinTimes(): Flow<List<AgentJoined>> = observeJoinTimes(null, null)

    /**
     * A second join of the same agent to the same conversation replaces the first.
     */
    fun saveJoinTime(agentJoined: AgentJoined) {
        database.insert(
            ConversationAgentJoinTimesTable.NAME,
            DatabaseColumnContentValues().apply {
                put(ConversationAgentJoinTimesTable.CONVERSATION_ID, agentJoined.conversationId.id)
                put(ConversationAgentJoinTimesTable.AGENT_ID, agentJoined.agent.userId.id)
                // The join date is stored as the milliseconds from Date.time and turned back into
                // a Date by observeJoinTimes.
                put(ConversationAgentJoinTimesTable.JOIN_DATE, agentJoined.joinDate.time)
            },
        )
    }

    fun saveJoinTimes(agentsJoined: List<AgentJoined>) {
        // The database is kept in a local so that beginTransaction, setTransactionSuccessful and
        // endTransaction all go to one object, even if the manager's database changes meanwhile.
        val database = database
        try {
            database.beginTransaction()
            // If any save throws, setTransactionSuccessful is skipped and the finally block still
            // ends the transaction.
            agentsJoined.forEach { saveJoinTime(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * combine runs the query once both table flows have emitted at least once, and again each time
     * either one emits. The emitted values are ignored. The agent table is watched because every
     * row's agent is read from it.
     */
    private fun observeJoinTimes(selection: String?, selectionArgs: Array<String>?): Flow<List<AgentJoined>> =
        combine(joinTimesTable.onContentsChangedFlow(), agentTable.onContentsChangedFlow()) { _, _ ->
            database.query(ConversationAgentJoinTimesTable.NAME, ConversationAgentJoinTimesTable.COLUMNS, selection, selectionArgs, null, null, "${ConversationAgentJoinTimesTable.JOIN_DATE} ASC")
                .mapRows {
                    // The agent id is read once and used twice: as the getAgentSync key, and in
                    // the None branch of fold as the only field of the fallback Author. The
                    // updatedAt half of a found pair is dropped.
                    val agentId = getString(ConversationAgentJoinTimesTable.AGENT_ID)
                    AgentJoined(
                        conversationId = ConversationId(getString(ConversationAgentJoinTimesTable.CONVERSATION_ID)),
                        agent = getAgentSync(agentId).fold({ Author(UserId(agentId)) }, { it.first }),
                        joinDate = Date(getLong(ConversationAgentJoinTimesTable.JOIN_DATE)),
                    )
                }
        }
}
