package com.welnemex.android.database.institutionlinks

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The institution's single sign-on links. Institution-wide links have IS_ACCOUNT_LINK 0; an
 * account-scoped link has one row per account using it (ACCOUNT_ID), or one row with no account
 * while no account uses it.
 */
@Singleton
class InstitutionLinkTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "institution_links"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, TYPE, TITLE, DESCRIPTION, IS_ACCOUNT_LINK, ACCOUNT_ID, UPDATED_AT,
    )

    companion object {
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.STRING)
        val TITLE = DatabaseColumn("title", DatabaseColumnType.STRING)
        val DESCRIPTION = DatabaseColumn("description", DatabaseColumnType.STRING)
        val IS_ACCOUNT_LINK = DatabaseColumn("isAccountLink", DatabaseColumnType.INTEGER)
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
        val UPDATED_AT = DatabaseColumn("updatedAt", DatabaseColumnType.INTEGER)
    }
}
