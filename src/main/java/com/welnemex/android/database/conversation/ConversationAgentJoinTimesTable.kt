/*
 * Declares the table of agent join times, with one row per pair of conversation and agent and the
 * join date as a Long.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConversationAgentJoinTimesTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = NAME

    override fun getColumns(): Array<DatabaseColumn> = COLUMNS

    /**
     * SQLite's ON CONFLICT REPLACE deletes the old row for a repeated pair before inserting the
     * new one, so the last save wins. For example, saving agent a in conversation c with join date
     * 2000 and then 1000 leaves one row holding 1000.
     */
    override fun getConstraints(): Array<String> = arrayOf("UNIQUE (conversationId, agentId) ON CONFLICT REPLACE")

    companion object {
        const val NAME = "conversationAgentJoinTimes"

        // Neither id column is unique on its own; only the pair is.
        val CONVERSATION_ID = DatabaseColumn("conversationId", DatabaseColumnType.STRING)
        val AGENT_ID = DatabaseColumn("agentId", DatabaseColumnType.STRING)
        // Holds Date.time in milliseconds.
        val JOIN_DATE = DatabaseColumn("joinDate", DatabaseColumnType.INTEGER)

        val COLUMNS = arrayOf(CONVERSATION_ID, AGENT_ID, JOIN_DATE)
    }
}
