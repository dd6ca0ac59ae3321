/*
 * Declares the dashboardConfiguration table: three columns and no key.
 */
package com.welnemex.android.database.dashboard

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One row at most: the accounts section mode and the flags of the user's dashboard configuration.
 */
@Singleton
class DashboardConfigurationTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    /**
     * A literal name, with no NAME constant.
     */
    override fun getName(): String = "dashboardConfiguration"

    /**
     * A new array on each call, in the order listed.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(ACCOUNT_MODE, SHIFT_LAST_POSITION_RIGHT, IS_DEFAULT_CONFIG)

    companion object {
        // A text column, the only one that is not an integer.
        val ACCOUNT_MODE = DatabaseColumn("accountMode", DatabaseColumnType.STRING)
        // An integer column, like isDefaultConfig below.
        val SHIFT_LAST_POSITION_RIGHT = DatabaseColumn("shiftLastPositionRight", DatabaseColumnType.INTEGER)
        // None of the three columns is UNIQUE, so this schema does not enforce the one-row limit.
        val IS_DEFAULT_CONFIG = DatabaseColumn("isDefaultConfig", DatabaseColumnType.INTEGER)
    }
}
