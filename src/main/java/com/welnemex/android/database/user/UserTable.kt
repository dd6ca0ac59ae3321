/*
 * Declares the SQLite table of the signed-in user: its name and its columns, each a DatabaseColumn
 * constant in the companion. Code that reads or writes the table names columns through these
 * constants, not through bare strings. Most columns are STRING. The three INTEGER columns hold the
 * photo and list-sync values.
 */
package com.welnemex.android.database.user

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user of this database: one row, with the sync marks of the user's lists.
 */
@Singleton
class UserTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "users"

    /**
     * Only columns in this array are returned by getColumns. A reader that queries table.columns,
     * as the preferences DAO does for its own table, selects exactly these.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, USERNAME, EMAIL, FIRST_NAME, MIDDLE_NAME, LAST_NAME, PHONE_NUMBER, STREET_ADDRESS_1,
        STREET_ADDRESS_2, CITY, STATE, ZIP, PREFERRED_NAME, PASSCODE, LAST_EULA_ACCEPTED_EULA_ID, ORGANIZATION_ID,
        PROFILE_PHOTO_LAST_UPDATED, TRANSACTIONS_UPDATED_SINCE, PAYMENTS_UPDATED_SINCE,
    )

    companion object {
        // The only column given a configuration, UNIQUE; every other column is declared with just
        // a name and type.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val USERNAME = DatabaseColumn("username", DatabaseColumnType.STRING)
        val EMAIL = DatabaseColumn("email", DatabaseColumnType.STRING)
        val FIRST_NAME = DatabaseColumn("firstName", DatabaseColumnType.STRING)
        val MIDDLE_NAME = DatabaseColumn("middleName", DatabaseColumnType.STRING)
        val LAST_NAME = DatabaseColumn("lastName", DatabaseColumnType.STRING)
        val PHONE_NUMBER = DatabaseColumn("phoneNumber", DatabaseColumnType.STRING)
        val STREET_ADDRESS_1 = DatabaseColumn("streetAddress1", DatabaseColumnType.STRING)
        val STREET_ADDRESS_2 = DatabaseColumn("streetAddress2", DatabaseColumnType.STRING)
        val CITY = DatabaseColumn("city", DatabaseColumnType.STRING)
        val STATE = DatabaseColumn("state", DatabaseColumnType.STRING)
        val ZIP = DatabaseColumn("zip", DatabaseColumnType.STRING)
        val PREFERRED_NAME = DatabaseColumn("preferredName", DatabaseColumnType.STRING)
        val PASSCODE = DatabaseColumn("passcode", DatabaseColumnType.STRING)
        val LAST_EULA_ACCEPTED_EULA_ID = DatabaseColumn("lastEulaAcceptedEulaId", DatabaseColumnType.STRING)
        val ORGANIZATION_ID = DatabaseColumn("organizationId", DatabaseColumnType.STRING)
        // INTEGER like the two columns after it; every column above it is STRING.
        val PROFILE_PHOTO_LAST_UPDATED = DatabaseColumn("profilePhotoLastUpdated", DatabaseColumnType.INTEGER)
        val TRANSACTIONS_UPDATED_SINCE = DatabaseColumn("transactionsUpdatedSince", DatabaseColumnType.INTEGER)
        val PAYMENTS_UPDATED_SINCE = DatabaseColumn("paymentsUpdatedSince", DatabaseColumnType.INTEGER)
    }
}
