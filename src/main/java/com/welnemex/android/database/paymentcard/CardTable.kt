/*
 * Declares the card table's name and columns for the database framework. SqlitePaymentCardDao
 * writes one row per card keyed by welnemexId, stores Booleans as INTEGER 1 or 0, and stores the
 * card type and state as text.
 */
package com.welnemex.android.database.paymentcard

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's payment cards; display columns are null while the card has no display values.
 */
@Singleton
class CardTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "cards"

    /**
     * The DAO's readCards uses this array through cardTable.columns as its projection, so a column
     * declared below but left out here is never read back.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, TYPE, NAME, MASKED_PAN, CAN_MANAGE_TRAVEL_NOTICES,
        CAN_REPORT_LOST_STOLEN, CAN_REORDER, CAN_ACTIVATE_NEW, CAN_MANAGE_ALERTS_AND_PROTECTIONS,
        SHOULD_DISPLAY_TOGGLE, IS_CARD_TOGGLE_ACTIVE, CARD_STATE_CATEGORY, FRIENDLY_STATUS, SUPPORT_MESSAGE,
        UPDATED_AT,
    )

    companion object {
        // Unique, so one replaceCards list holding two cards with the same id cannot store both.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.STRING)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        val MASKED_PAN = DatabaseColumn("maskedPan", DatabaseColumnType.STRING)
        val CAN_MANAGE_TRAVEL_NOTICES = DatabaseColumn("canManageTravelNotices", DatabaseColumnType.INTEGER)
        val CAN_REPORT_LOST_STOLEN = DatabaseColumn("canReportLostStolen", DatabaseColumnType.INTEGER)
        val CAN_REORDER = DatabaseColumn("canReorder", DatabaseColumnType.INTEGER)
        val CAN_ACTIVATE_NEW = DatabaseColumn("canActivateNew", DatabaseColumnType.INTEGER)
        val CAN_MANAGE_ALERTS_AND_PROTECTIONS = DatabaseColumn("canManageAlertsAndProtections", DatabaseColumnType.INTEGER)
        // SHOULD_DISPLAY_TOGGLE through SUPPORT_MESSAGE are the display columns, put only when a
        // card has display values.
        val SHOULD_DISPLAY_TOGGLE = DatabaseColumn("shouldDisplayToggle", DatabaseColumnType.INTEGER)
        val IS_CARD_TOGGLE_ACTIVE = DatabaseColumn("isCardToggleActive", DatabaseColumnType.INTEGER)
        val CARD_STATE_CATEGORY = DatabaseColumn("cardStateCategory", DatabaseColumnType.STRING)
        // The DAO treats a non-null friendlyStatus as the sign that a row has display values.
        val FRIENDLY_STATUS = DatabaseColumn("friendlyStatus", DatabaseColumnType.STRING)
        val SUPPORT_MESSAGE = DatabaseColumn("supportMessage", DatabaseColumnType.STRING)
        // Set from the DAO's currentTimeProvider on every insert and every partial update.
        val UPDATED_AT = DatabaseColumn("updatedAt", DatabaseColumnType.INTEGER)
    }
}
