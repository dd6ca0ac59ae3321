/*
 * Persists document delivery settings in three tables: institution-wide options, one all-accounts
 * settings row, and per-account rows. Plain query helpers read each form, and the observe methods
 * rerun those reads on the io scheduler after changes to the tables they depend on. Whole-form
 * writes go through replace, which empties the given tables and inserts inside one transaction. In
 * storage, enums are their names, sets are comma-joined names, a boolean is 1 or 0, and the fee is
 * a plain decimal string.
 */
package com.welnemex.android.database.document

import android.database.Cursor
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.database.document.AllAccountsDocumentSettingsTable.Companion.DELIVERY_METHOD
import com.welnemex.android.database.document.AllAccountsDocumentSettingsTable.Companion.NOTIFICATION_ADDRESS
import com.welnemex.android.database.document.AllAccountsDocumentSettingsTable.Companion.NOTIFICATION_METHOD
import com.welnemex.android.database.document.InstitutionDocumentSettingsTable.Companion as Institution
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentType
import com.welnemex.android.document.model.DocumentsDeliveryMethod
import com.welnemex.android.document.model.DocumentsEnrollmentFlow
import com.welnemex.android.document.model.DocumentsNotificationMethod
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.model.asDocumentsSettingsData
import com.welnemex.android.document.persistence.DocumentSettingsDao
import io.reactivex.Flowable
import java.math.BigDecimal

/**
 * The user's settings stand either in the all-accounts table (one row) or account by account; writing one form
 * clears the other.
 */
@Suppress("DEPRECATION")
class SqliteDocumentSettingsDao(
    private val databaseManager: AndroidDatabaseManager,
    private val institutionTable: InstitutionDocumentSettingsTable,
    private val perAccountTable: PerAccountDocumentSettingsTable,
    private val allAccountsTable: AllAccountsDocumentSettingsTable,
) : DocumentSettingsDao {
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * The all-accounts row wins; only without it are the per-account rows gathered, in rowid
     * order, and with neither the result is empty.
     */
    override fun getDocumentSettings(): Option<DocumentsSettingsData> {
        val allAccounts = readAll(allAccountsTable).firstOrNull()
        if (allAccounts != null) return Option(allAccounts.asDocumentsSettingsData())
        val perAccount = readPerAccount(null)
        return (if (perAccount.isEmpty()) null else perAccount.asDocumentsSettingsData()).toOption()
    }

    /**
     * startWith gives a first read on subscription; keeping only the latest signal with a prefetch
     * of 1 means a burst of changes causes at most one extra read rather than one per change.
     */
    override fun observeDocumentSettings(): Flowable<Option<DocumentsSettingsData>> =
        Flowable.merge(allAccountsTable.contentChanges(), perAccountTable.contentChanges())
            .startWith(Unit).onBackpressureLatest()
            .observeOn(allAccountsTable.schedulerProvider.io(), false, 1).map { getDocumentSettings() }

    override fun getInstitutionDocumentSettings(): Option<InstitutionDocumentsSettings> =
        database.query(institutionTable.name, institutionTable.columns, null, null, null, null, null).singleRow {
            // names splits each set column back into enum names, and valueOf throws for a stored
            // name that is no longer an enum value; a null fee stays null, and the SSO flag is
            // true only for a stored 1.
            InstitutionDocumentsSettings(
                supportedDeliveryMethods = names(Institution.SUPPORTED_DELIVERY_METHODS.columnName).map(DocumentsDeliveryMethod::valueOf).toSet(),
                enrollmentFlow = DocumentsEnrollmentFlow.valueOf(getString(Institution.ENROLLMENT_FLOW)),
                enrollmentMessage = getString(Institution.ENROLLMENT_MESSAGE),
                paperDeliveryFee = getNullableString(Institution.PAPER_DELIVERY_FEE)?.let(::BigDecimal),
                supportedNotificationMethods =
                    names(Institution.SUPPORTED_NOTIFICATION_METHODS.columnName).map(DocumentsNotificationMethod::valueOf).toSet(),
                documentTypes = names(Institution.DOCUMENT_TYPES.columnName).map(DocumentType::valueOf).toSet(),
                documentStartDate = getLong(Institution.DOCUMENT_START_DATE),
                documentsNativeEnrollmentSSO = getInt(Institution.DOCUMENTS_NATIVE_ENROLLMENT_SSO) == 1,
                documentsTitle = getString(Institution.DOCUMENTS_TITLE),
                maximumConcurrentAccounts = getInt(Institution.MAXIMUM_CONCURRENT_ACCOUNTS),
            )
        }.toOption()

    override fun observeInstitutionDocumentSettings(): Flowable<Option<InstitutionDocumentsSettings>> =
        institutionTable.observingRead { getInstitutionDocumentSettings() }

    /**
     * Deletes every earlier institution row first, so the table holds just this one row for
     * singleRow to read.
     */
    override fun setInstitutionDocumentSettings(settings: InstitutionDocumentsSettings) = replace(institutionTable) {
        database.insert(institutionTable.name, DatabaseColumnContentValues().apply {
            // A set of A and B is stored as "A,B", and an empty set becomes an empty string.
            put(Institution.SUPPORTED_DELIVERY_METHODS, settings.supportedDeliveryMethods.joinToString(",") { it.name })
            put(Institution.ENROLLMENT_FLOW, settings.enrollmentFlow.name)
            put(Institution.ENROLLMENT_MESSAGE, settings.enrollmentMessage)
            // toPlainString writes no exponent, so the stored text is plain digits; 1E+1, for
            // example, is stored as 10.
            put(Institution.PAPER_DELIVERY_FEE, settings.paperDeliveryFee?.toPlainString())
            put(Institution.SUPPORTED_NOTIFICATION_METHODS, settings.supportedNotificationMethods.joinToString(",") { it.name })
            put(Institution.DOCUMENT_TYPES, settings.documentTypes.joinToString(",") { it.name })
            put(Institution.DOCUMENT_START_DATE, settings.documentStartDate)
            put(Institution.DOCUMENTS_NATIVE_ENROLLMENT_SSO, if (settings.documentsNativeEnrollmentSSO) 1 else 0)
            put(Institution.DOCUMENTS_TITLE, settings.documentsTitle)
            put(Institution.MAXIMUM_CONCURRENT_ACCOUNTS, settings.maximumConcurrentAccounts)
        })
    }

    /**
     * A per-account row for this id takes precedence; otherwise the all-accounts row applies to
     * every account.
     */
    override fun getDocumentSettingsForAccount(id: AccountId): Option<DocumentsSettings> =
        (readPerAccount(id).firstOrNull()?.settings ?: readAll(allAccountsTable).firstOrNull()).toOption()

    /**
     * Empties both tables before inserting, so all-accounts settings replace any per-account rows.
     */
    override fun setAllAccountsDocumentSettings(settings: DocumentsSettings) = replace(allAccountsTable, perAccountTable) {
        database.insert(allAccountsTable.name, settings.toDatabase())
    }

    /**
     * Reruns on changes to either table, because the answer can come from either one.
     */
    override fun observeDocumentSettingsForAccount(id: AccountId): Flowable<Option<DocumentsSettings>> =
        Flowable.merge(allAccountsTable.contentChanges(), perAccountTable.contentChanges())
            .startWith(Unit).onBackpressureLatest()
            .observeOn(allAccountsTable.schedulerProvider.io(), false, 1).map { getDocumentSettingsForAccount(id) }

    /**
     * Inserts in list order, so for a duplicated account id the first row by rowid is the earliest
     * entry; an empty list leaves both tables empty.
     */
    override fun setPerAccountDocumentSettings(settings: List<AccountDocumentsSettings>) = replace(perAccountTable, allAccountsTable) {
        settings.forEach { database.insert(perAccountTable.name, it.toDatabase()) }
    }

    /**
     * Runs outside replace and leaves the all-accounts table alone, so while an all-accounts row
     * exists getDocumentSettings keeps returning that row.
     */
    override fun updateAccountDocumentSettingsForAccount(settings: AccountDocumentsSettings) =
        database.updateOrInsert(
            perAccountTable.name, settings.toDatabase(), "${PerAccountDocumentSettingsTable.ACCOUNT_ID} = ?", arrayOf(settings.accountId.id),
        )

    /**
     * Emits on a change to any of the three tables, with no initial item.
     */
    override fun changeProcessor(): Flowable<Unit> =
        Flowable.merge(institutionTable.contentChanges(), allAccountsTable.contentChanges(), perAccountTable.contentChanges())

    private fun readAll(table: DatabaseTable): List<DocumentsSettings> =
        database.query(table.name, table.columns, null, null, null, null, null).mapRows { toSettings() }

    /**
     * A null id selects every per-account row; ordering by rowid keeps the reads in a fixed order.
     */
    private fun readPerAccount(id: AccountId?): List<AccountDocumentsSettings> =
        database.query(
            perAccountTable.name, perAccountTable.columns, id?.let { "${PerAccountDocumentSettingsTable.ACCOUNT_ID} = ?" },
            id?.let { arrayOf(it.id) }, null, null, "rowid",
        ).mapRows { AccountDocumentsSettings(AccountId(getString(PerAccountDocumentSettingsTable.ACCOUNT_ID)), toSettings()) }

    /**
     * Empty pieces are dropped, so "" gives an empty list and "A,,B" gives A and B.
     */
    private fun Cursor.names(column: String): List<String> = getString(column).split(",").filter { it.isNotEmpty() }

    private fun Cursor.toSettings(): DocumentsSettings {
        // A missing address reads as an empty string; only EMAIL and PHONE use it.
        val address = getNullableString(NOTIFICATION_ADDRESS).orEmpty()
        // An unknown or null notification method maps to null notifications rather than throwing,
        // while an unknown delivery method name makes valueOf throw.
        return DocumentsSettings(
            deliveryMethod = DocumentsDeliveryMethod.valueOf(getString(DELIVERY_METHOD)),
            notifications = when (getNullableString(NOTIFICATION_METHOD)) {
                EMAIL -> DocumentsNotificationSettings.Email(address)
                PHONE -> DocumentsNotificationSettings.Phone(address)
                NONE -> DocumentsNotificationSettings.NoNotify
                else -> null
            },
        )
    }

    private fun DocumentsSettings.toDatabase() = DatabaseColumnContentValues().apply {
        put(DELIVERY_METHOD, deliveryMethod.name)
        // Only email and phone write an address; when updateOrInsert updates a row, NoNotify or
        // null leaves any earlier address in it, which toSettings ignores for those methods.
        when (val notifications = notifications) {
            is DocumentsNotificationSettings.Email -> { put(NOTIFICATION_METHOD, EMAIL); put(NOTIFICATION_ADDRESS, notifications.email) }
            is DocumentsNotificationSettings.Phone -> { put(NOTIFICATION_METHOD, PHONE); put(NOTIFICATION_ADDRESS, notifications.phoneNumber) }
            DocumentsNotificationSettings.NoNotify -> put(NOTIFICATION_METHOD, NONE)
            null -> putNull(NOTIFICATION_METHOD)
        }
    }

    /**
     * The same columns as the shared settings, plus the account id that the per-account lookups
     * match on.
     */
    private fun AccountDocumentsSettings.toDatabase() =
        settings.toDatabase().apply { put(PerAccountDocumentSettingsTable.ACCOUNT_ID, accountId.id) }

    /** Empties [tables] and runs [write], in one database transaction. */
    private fun replace(vararg tables: DatabaseTable, write: () -> Unit) {
        val database = database
        try {
            database.beginTransaction()
            // A delete with no where clause removes every row of the table.
            tables.forEach { database.delete(it.name, null, null) }
            write()
            // Reached only if write returns normally; otherwise endTransaction rolls back the
            // deletes as well.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The stored notification method values; reading and writing both use these, so changing one
     * would stop rows already stored from matching.
     */
    private companion object {
        const val EMAIL = "EMAIL"
        const val PHONE = "PHONE"
        const val NONE = "NONE"
    }
}
