/*
 * Declares the four document tables used by SqliteDocumentDao and SqliteDocumentSettingsDao:
 * institution-wide settings, the user's settings in two alternative forms, and the documents
 * themselves. The per-account table reuses the all-accounts column objects and adds only an
 * account id, so one row reader in SqliteDocumentSettingsDao serves both.
 */
package com.welnemex.android.database.document

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The institution's e-document settings: one row once a sync has stored them; sets are comma-separated names. */
@Singleton
class InstitutionDocumentSettingsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "institutionDocumentSettings"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        SUPPORTED_DELIVERY_METHODS, ENROLLMENT_FLOW, ENROLLMENT_MESSAGE, PAPER_DELIVERY_FEE, SUPPORTED_NOTIFICATION_METHODS,
        DOCUMENT_TYPES, DOCUMENT_START_DATE, DOCUMENTS_NATIVE_ENROLLMENT_SSO, DOCUMENTS_TITLE, MAXIMUM_CONCURRENT_ACCOUNTS,
    )

    companion object {
        // Holds DocumentsDeliveryMethod names joined with commas. The reader splits them and drops
        // empty pieces, so an empty set is stored as an empty string.
        // SUPPORTED_NOTIFICATION_METHODS and DOCUMENT_TYPES follow the same rule.
        val SUPPORTED_DELIVERY_METHODS = DatabaseColumn("supportedDeliveryMethods", DatabaseColumnType.STRING)
        val ENROLLMENT_FLOW = DatabaseColumn("enrollmentFlow", DatabaseColumnType.STRING)
        val ENROLLMENT_MESSAGE = DatabaseColumn("enrollmentMessage", DatabaseColumnType.STRING)
        // Text from BigDecimal.toPlainString; NULL stands for a null fee.
        val PAPER_DELIVERY_FEE = DatabaseColumn("paperDeliveryFee", DatabaseColumnType.STRING)
        val SUPPORTED_NOTIFICATION_METHODS = DatabaseColumn("supportedNotificationMethods", DatabaseColumnType.STRING)
        val DOCUMENT_TYPES = DatabaseColumn("documentTypes", DatabaseColumnType.STRING)
        // Read back with getLong, not getInt.
        val DOCUMENT_START_DATE = DatabaseColumn("documentStartDate", DatabaseColumnType.INTEGER)
        // 1 for true, 0 for false.
        val DOCUMENTS_NATIVE_ENROLLMENT_SSO = DatabaseColumn("documentsNativeEnrollmentSSO", DatabaseColumnType.INTEGER)
        val DOCUMENTS_TITLE = DatabaseColumn("documentsTitle", DatabaseColumnType.STRING)
        val MAXIMUM_CONCURRENT_ACCOUNTS = DatabaseColumn("maximumConcurrentAccounts", DatabaseColumnType.INTEGER)
    }
}

/** The user's delivery settings when they cover all accounts at once: one row, or none. */
@Singleton
class AllAccountsDocumentSettingsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "allAccountsDocumentSettings"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(DELIVERY_METHOD, NOTIFICATION_METHOD, NOTIFICATION_ADDRESS)

    companion object {
        // A DocumentsDeliveryMethod name, read back with valueOf.
        val DELIVERY_METHOD = DatabaseColumn("deliveryMethod", DatabaseColumnType.STRING)
        /** EMAIL, PHONE or NONE; null when the settings name no notification. */
        val NOTIFICATION_METHOD = DatabaseColumn("notificationMethod", DatabaseColumnType.STRING)
        // The email address or phone number. It is written only for those two methods and read
        // back as an empty string when NULL.
        val NOTIFICATION_ADDRESS = DatabaseColumn("notificationAddress", DatabaseColumnType.STRING)
    }
}

/** The user's delivery settings account by account. */
@Singleton
class PerAccountDocumentSettingsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "perAccountDocumentSettings"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        ACCOUNT_ID, AllAccountsDocumentSettingsTable.DELIVERY_METHOD, AllAccountsDocumentSettingsTable.NOTIFICATION_METHOD,
        AllAccountsDocumentSettingsTable.NOTIFICATION_ADDRESS,
    )

    companion object {
        // Has no unique constraint. updateAccountDocumentSettingsForAccount matches rows on it,
        // and readers take an account's row with the lowest rowid.
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
    }
}

/** The documents of the user's accounts. */
@Singleton
class DocumentsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "documents"

    /**
     * DATE is text, and SqliteDocumentDao's DATE DESC ordering works on it because ISO dates
     * compare as text in calendar order.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(WELNEMEX_ID, ACCOUNT_ID, NAME, TYPE, DATE)

    companion object {
        // Not declared unique, unlike the deposit ids.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING)
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        // A DocumentType name, read back with valueOf.
        val TYPE = DatabaseColumn("type", DatabaseColumnType.STRING)
        /** ISO date, e.g. 2026-11-30. */
        val DATE = DatabaseColumn("date", DatabaseColumnType.STRING)
    }
}
