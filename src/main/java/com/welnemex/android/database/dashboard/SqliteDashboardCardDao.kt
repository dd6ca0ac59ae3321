/*
 * Stores dashboard cards and the user's dashboard layout in three SQLite tables and exposes them
 * as Flows. Each replace method wipes and rewrites its tables inside one transaction, using an
 * item's list position as its sort index, and the read helpers query in that index order, so lists
 * come back as written. Cards of three kinds share one table: a kind column decides which other
 * columns are filled, so toDatabase and toDashboardCard must stay mirror images. The layout is
 * split between a per-card table and a single-row settings table, which
 * observeDashboardConfiguration joins back together.
 */
package com.welnemex.android.database.dashboard

import android.database.Cursor
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardConfiguration
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.network.CardAction
import com.welnemex.android.dashboard.persistence.DashboardCardDao
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class SqliteDashboardCardDao(
    private val databaseManager: AndroidDatabaseManager,
    private val availableDashboardCardsTable: AvailableDashboardCardsTable,
    private val dashboardCardConfigurationsTable: DashboardCardConfigurationsTable,
    private val dashboardConfigurationTable: DashboardConfigurationTable,
) : DashboardCardDao {
    /**
     * Resolved through the manager on every access rather than captured once at construction.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    override fun observeAvailableDashboardCards(): Flow<List<DashboardCard>> =
        availableDashboardCardsTable.flowingRead { readAvailableDashboardCards() }

    /**
     * Re-reads when either the card list or the configuration row changes. Without a stored row
     * the user has [DashboardConfiguration.DEFAULT] with the stored cards.
     */
    override fun observeDashboardConfiguration(): Flow<DashboardConfiguration> = combine(
        dashboardCardConfigurationsTable.flowingRead { readCardConfigurations() },
        dashboardConfigurationTable.flowingRead { readConfigurationRow() },
    ) { cards, configuration -> (configuration ?: DashboardConfiguration.DEFAULT).copy(cards = cards) }

    /**
     * Deletes every available card, then inserts the new list in one transaction. List position
     * becomes SORT_INDEX, so cards [A, B, C] are stored with indexes 0, 1 and 2 and read back in
     * that order. An empty list leaves the table empty.
     */
    override fun replaceAvailableDashboardCards(cards: List<DashboardCard>) = inTransaction {
        delete(availableDashboardCardsTable.name, null, null)
        cards.forEachIndexed { index, card -> insert(availableDashboardCardsTable.name, card.toDatabase(index)) }
    }

    /**
     * Rewrites both layout tables in one transaction. Each card keeps only its id, position and
     * size here; everything else about a card lives in the available-cards table.
     */
    override fun replaceDashboardConfiguration(configuration: DashboardConfiguration) = inTransaction {
        delete(dashboardCardConfigurationsTable.name, null, null)
        configuration.cards.forEachIndexed { index, card ->
            insert(
                dashboardCardConfigurationsTable.name,
                DatabaseColumnContentValues().apply {
                    put(DashboardCardConfigurationsTable.CARD_ID, card.id.id)
                    put(DashboardCardConfigurationsTable.SORT_INDEX, index)
                    put(DashboardCardConfigurationsTable.SIZE, card.size.name)
                },
            )
        }
        // Deleting before inserting leaves this method's single row as the only one, which is what
        // readConfigurationRow reads.
        delete(dashboardConfigurationTable.name, null, null)
        insert(
            dashboardConfigurationTable.name,
            DatabaseColumnContentValues().apply {
                put(DashboardConfigurationTable.ACCOUNT_MODE, configuration.mode.name)
                // Booleans are stored as 1 or 0 and read back by comparing with 1.
                put(DashboardConfigurationTable.SHIFT_LAST_POSITION_RIGHT, if (configuration.shiftLastPositionRight) 1 else 0)
                put(DashboardConfigurationTable.IS_DEFAULT_CONFIG, if (configuration.isDefaultConfig) 1 else 0)
            },
        )
    }

    /**
     * Orders by SORT_INDEX ascending, so the list matches its written order; toDashboardCard turns
     * each row into a card.
     */
    private fun readAvailableDashboardCards(): List<DashboardCard> =
        database.query(
            availableDashboardCardsTable.name, availableDashboardCardsTable.columns,
            null, null, null, null, "${AvailableDashboardCardsTable.SORT_INDEX} ASC",
        ).mapRows { toDashboardCard() }

    private fun readCardConfigurations(): List<DashboardCardConfiguration> =
        database.query(
            dashboardCardConfigurationsTable.name, dashboardCardConfigurationsTable.columns,
            null, null, null, null, "${DashboardCardConfigurationsTable.SORT_INDEX} ASC",
        ).mapRows {
            // valueOf throws for a size name missing from DashboardCardSize, so renaming an enum
            // constant breaks rows already stored.
            DashboardCardConfiguration(
                id = DashboardCardId(getString(DashboardCardConfigurationsTable.CARD_ID)),
                size = DashboardCardSize.valueOf(getString(DashboardCardConfigurationsTable.SIZE)),
            )
        }

    /**
     * Cards stay empty because the combined flow supplies them with copy. kotlinx combine emits
     * only once both reads have produced a value, and again whenever either one does.
     */
    private fun readConfigurationRow(): DashboardConfiguration? =
        database.query(dashboardConfigurationTable.name, dashboardConfigurationTable.columns, null, null, null, null, null)
            .singleRow {
                DashboardConfiguration(
                    cards = emptyList(),
                    mode = DashboardAccountMode.valueOf(getString(DashboardConfigurationTable.ACCOUNT_MODE)),
                    shiftLastPositionRight = getInt(DashboardConfigurationTable.SHIFT_LAST_POSITION_RIGHT) == 1,
                    isDefaultConfig = getInt(DashboardConfigurationTable.IS_DEFAULT_CONFIG) == 1,
                )
            }

    /**
     * The database is captured once so begin, block and end all reach the same object. If block
     * throws, setTransactionSuccessful is skipped and endTransaction closes the transaction
     * unmarked, which under Android's transaction rules keeps none of the block's writes.
     */
    private fun inTransaction(block: AndroidDatabase.() -> Unit) {
        val database = database
        try {
            database.beginTransaction()
            database.block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Writes the shared columns first, then the kind marker and that kind's own columns; columns a
     * kind does not use are not put. Possible sizes become comma-joined enum names: sizes X and Y
     * give "X,Y", and an empty set gives an empty string.
     */
    private fun DashboardCard.toDatabase(index: Int) = DatabaseColumnContentValues().apply {
        put(AvailableDashboardCardsTable.CARD_ID, id.id)
        put(AvailableDashboardCardsTable.SORT_INDEX, index)
        put(AvailableDashboardCardsTable.CARD_TYPE, type.name)
        when (val card = this@toDatabase) {
            is DashboardCard.DashboardStandardCard -> {
                put(AvailableDashboardCardsTable.KIND, KIND_STANDARD)
                put(AvailableDashboardCardsTable.TITLE, card.title)
                put(AvailableDashboardCardsTable.HEADING, card.heading)
                put(AvailableDashboardCardsTable.DEFAULT_SIZE, card.defaultSize.name)
                put(AvailableDashboardCardsTable.POSSIBLE_SIZES, card.possibleSizes.joinToString(",") { it.name })
            }
            is DashboardCard.DashboardAdCard -> put(AvailableDashboardCardsTable.KIND, KIND_AD)
            is DashboardCard.DashboardPluginCard -> {
                put(AvailableDashboardCardsTable.KIND, KIND_PLUGIN)
                put(AvailableDashboardCardsTable.TITLE, card.title)
                put(AvailableDashboardCardsTable.INSTITUTION_LINK_ID, card.institutionLinkId)
                put(AvailableDashboardCardsTable.INITIAL_HEIGHT, card.initialHeight)
                // Label and link id come from the same optional action, so both are null together;
                // toDashboardCard checks only the label.
                put(AvailableDashboardCardsTable.ACTION_LABEL, card.cardAction?.label)
                put(AvailableDashboardCardsTable.ACTION_INSTITUTION_LINK_ID, card.cardAction?.institutionLinkId)
            }
        }
    }

    /**
     * The KIND column picks the branch. Ad and plugin match their markers, and any other value,
     * including standard, falls to the standard branch. An ad card is rebuilt from its id alone. A
     * plugin card gets an action only when ACTION_LABEL is not null. Possible sizes are split on
     * commas with empty pieces dropped, so an empty string gives an empty set.
     */
    private fun Cursor.toDashboardCard(): DashboardCard {
        val id = DashboardCardId(getString(AvailableDashboardCardsTable.CARD_ID))
        return when (getString(AvailableDashboardCardsTable.KIND)) {
            KIND_AD -> DashboardCard.DashboardAdCard(id)
            KIND_PLUGIN -> DashboardCard.DashboardPluginCard(
                id = id,
                title = getString(AvailableDashboardCardsTable.TITLE),
                institutionLinkId = getString(AvailableDashboardCardsTable.INSTITUTION_LINK_ID),
                initialHeight = getInt(AvailableDashboardCardsTable.INITIAL_HEIGHT),
                cardAction = getNullableString(AvailableDashboardCardsTable.ACTION_LABEL)?.let { label ->
                    CardAction(label, getString(AvailableDashboardCardsTable.ACTION_INSTITUTION_LINK_ID))
                },
            )
            else -> DashboardCard.DashboardStandardCard(
                id = id,
                type = DashboardCardType.valueOf(getString(AvailableDashboardCardsTable.CARD_TYPE)),
                title = getString(AvailableDashboardCardsTable.TITLE),
                heading = getString(AvailableDashboardCardsTable.HEADING),
                defaultSize = DashboardCardSize.valueOf(getString(AvailableDashboardCardsTable.DEFAULT_SIZE)),
                possibleSizes = getString(AvailableDashboardCardsTable.POSSIBLE_SIZES)
                    .split(",").filter { it.isNotEmpty() }.map { DashboardCardSize.valueOf(it) }.toSet(),
            )
        }
    }

    /**
     * These are the exact values held in the KIND column. Changing one means existing rows of that
     * kind no longer match it and fall to the standard branch.
     */
    private companion object {
        const val KIND_STANDARD = "standard"
        const val KIND_AD = "ad"
        const val KIND_PLUGIN = "plugin"
    }
}
