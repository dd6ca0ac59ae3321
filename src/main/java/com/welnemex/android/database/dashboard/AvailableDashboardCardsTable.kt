/*
 * Declares the availableDashboardCards table: twelve columns holding each offered card's id,
 * position, kind, type, texts, sizes and link ids. The table name is a literal, and the columns
 * are reachable only through the companion. This differs from the conversation tables, which
 * expose NAME and COLUMNS constants.
 */
package com.welnemex.android.database.dashboard

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The dashboard cards the institution offers, in the server's order. Plugin cards fill the link
 * columns; possible sizes are a comma-separated list of size names.
 */
@Singleton
class AvailableDashboardCardsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    /**
     * A literal name with no NAME constant, so any query on this table must repeat the string or
     * call getName.
     */
    override fun getName(): String = "availableDashboardCards"

    /**
     * Builds a new array on every call, in the order listed; this is the column order the
     * DatabaseTable gets.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        CARD_ID, SORT_INDEX, KIND, CARD_TYPE, TITLE, HEADING, DEFAULT_SIZE, POSSIBLE_SIZES,
        INSTITUTION_LINK_ID, INITIAL_HEIGHT, ACTION_LABEL, ACTION_INSTITUTION_LINK_ID,
    )

    companion object {
        // The only UNIQUE column, so there is one row per card id.
        val CARD_ID = DatabaseColumn("cardId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        // An integer position; a read has to ORDER BY it, since SQL without ORDER BY promises no
        // row order.
        val SORT_INDEX = DatabaseColumn("sortIndex", DatabaseColumnType.INTEGER)
        val KIND = DatabaseColumn("kind", DatabaseColumnType.STRING)
        val CARD_TYPE = DatabaseColumn("cardType", DatabaseColumnType.STRING)
        val TITLE = DatabaseColumn("title", DatabaseColumnType.STRING)
        val HEADING = DatabaseColumn("heading", DatabaseColumnType.STRING)
        val DEFAULT_SIZE = DatabaseColumn("defaultSize", DatabaseColumnType.STRING)
        // Plain text; splitting it into names is left to the code that reads the row.
        val POSSIBLE_SIZES = DatabaseColumn("possibleSizes", DatabaseColumnType.STRING)
        val INSTITUTION_LINK_ID = DatabaseColumn("institutionLinkId", DatabaseColumnType.STRING)
        // The only integer column besides sortIndex.
        val INITIAL_HEIGHT = DatabaseColumn("initialHeight", DatabaseColumnType.INTEGER)
        val ACTION_LABEL = DatabaseColumn("actionLabel", DatabaseColumnType.STRING)
        // Separate from institutionLinkId, so a card can carry one link for itself and another for
        // its action.
        val ACTION_INSTITUTION_LINK_ID = DatabaseColumn("actionInstitutionLinkId", DatabaseColumnType.STRING)
    }
}
