/*
 * Declares the dashboardCardConfigurations table: three columns giving each card's id, position
 * and chosen size.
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
 * The cards on the user's dashboard, in the user's order, with the size picked for each.
 */
@Singleton
class DashboardCardConfigurationsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    /**
     * A literal name, with no NAME constant to share.
     */
    override fun getName(): String = "dashboardCardConfigurations"

    /**
     * A new three-column array on each call.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(CARD_ID, SORT_INDEX, SIZE)

    companion object {
        // UNIQUE, so each card appears at most once; it has the same column name as in
        // availableDashboardCards.
        val CARD_ID = DatabaseColumn("cardId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        // The card's integer position in the user's order.
        val SORT_INDEX = DatabaseColumn("sortIndex", DatabaseColumnType.INTEGER)
        // Text holding one size name.
        val SIZE = DatabaseColumn("size", DatabaseColumnType.STRING)
    }
}
