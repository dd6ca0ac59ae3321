/*
 * Stores institution links in InstitutionLinkTable and keeps institution-wide links apart from
 * account-scoped ones by IS_ACCOUNT_LINK. Reads go through the private query, and writes go
 * through the private replace. Account-scoped links are flattened to one row per account on write
 * and grouped back into a map on read. relinkExistingAccounts builds on that same read and write,
 * and the observe methods wrap the reads in the table's flowingRead.
 */
package com.welnemex.android.database.institutionlinks

import android.database.Cursor
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institutionlink.persistence.InstitutionLinkDao
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow

/**
 * Each write replaces all links of its kind (institution-wide or account-scoped) in one
 * transaction, stamped with the time of the write. Reads keep the order the links were written in.
 */
class SqliteInstitutionLinkDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: InstitutionLinkTable,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) : InstitutionLinkDao {
    private val database: AndroidDatabase get() = databaseManager.database

    override fun readInstitutionLinks(): List<InstitutionLink> =
        query("${InstitutionLinkTable.IS_ACCOUNT_LINK} = ?", arrayOf("0")).mapRows { asInstitutionLink() }

    override fun writeInstitutionLinks(institutionLinks: List<InstitutionLink>) =
        replace(accountLinks = false, rows = institutionLinks.map { it to null })

    /**
     * Groups rows by link and drops the null account of an unused link. For example, rows (L, a1),
     * (L, a2), (M, null) become {L: [a1, a2], M: []}. groupBy keeps links in first-seen order,
     * which here is rowid order.
     */
    override fun readAccountInstitutionLinks(): Map<InstitutionLink, List<AccountId>> =
        query("${InstitutionLinkTable.IS_ACCOUNT_LINK} = ?", arrayOf("1"))
            .mapRows { asInstitutionLink() to getNullableString(InstitutionLinkTable.ACCOUNT_ID)?.let(::AccountId) }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, accountIds) -> accountIds.filterNotNull() }

    /**
     * The inverse of the grouping in readAccountInstitutionLinks. A link with no accounts still
     * gets one row with a null ACCOUNT_ID, so it survives a round trip as an empty list.
     */
    override fun writeAccountInstitutionLinks(links: Map<InstitutionLink, List<AccountId>>) =
        replace(
            accountLinks = true,
            rows = links.flatMap { (link, accountIds) ->
                if (accountIds.isEmpty()) listOf(link to null) else accountIds.map { link to it }
            },
        )

    /**
     * Matches on ACCOUNT_ID, so a link stored with no account is never returned here.
     */
    override fun readAccountInstitutionLinksBy(accountId: AccountId): List<InstitutionLink> =
        query(
            "${InstitutionLinkTable.IS_ACCOUNT_LINK} = ? AND ${InstitutionLinkTable.ACCOUNT_ID} = ?",
            arrayOf("1", accountId.id),
        ).mapRows { asInstitutionLink() }

    override fun observeAccountInstitutionLinks(): Flow<Map<InstitutionLink, List<AccountId>>> =
        table.flowingRead { readAccountInstitutionLinks() }

    override fun observeAccountInstitutionLinksBy(accountId: AccountId): Flow<List<InstitutionLink>> =
        table.flowingRead { readAccountInstitutionLinksBy(accountId) }

    /**
     * Returns without writing when no stored account-scoped link has this id. Otherwise each
     * number is matched against the NUMBERS column of the accounts table, and repeats are removed.
     * For example, numbers "111" and "222" that both belong to account A yield [A].
     */
    override fun relinkExistingAccounts(institutionLinkId: InstitutionLinkId, accountNumbers: List<String>) {
        val links = readAccountInstitutionLinks()
        val link = links.keys.firstOrNull { it.id == institutionLinkId } ?: return
        val accountIds = accountNumbers.flatMap { number ->
            database.query(
                ACCOUNTS_TABLE, arrayOf(AccountTable.WELNEMEX_ID), "${AccountTable.NUMBERS} = ?", arrayOf(number), null, null, null,
            ).mapRows { AccountId(getString(AccountTable.WELNEMEX_ID)) }
        }.distinct()
        // Adding the pair to the map replaces only this link's accounts and keeps the other links.
        // The whole account-scoped set is then rewritten.
        writeAccountInstitutionLinks(links + (link to accountIds))
    }

    /**
     * Ordering by rowid returns rows in insertion order; because replace deletes and reinserts,
     * that is the order of the last write.
     */
    private fun query(selection: String, arguments: Array<String>): Cursor =
        database.query(table.name, table.columns, selection, arguments, null, null, "rowid")

    private fun replace(accountLinks: Boolean, rows: List<Pair<InstitutionLink, AccountId?>>) {
        val flag = if (accountLinks) 1 else 0
        // Read once, so every row of one write carries the same UPDATED_AT.
        val updatedAt = currentTimeProvider.currentTime()
        // Captured locally so that beginTransaction, the writes and endTransaction all use the
        // same database object.
        val database = database
        database.beginTransaction()
        try {
            // Deletes only rows of this kind, so a write of institution-wide links leaves
            // account-scoped links untouched, and the other way round.
            database.delete(table.name, "${InstitutionLinkTable.IS_ACCOUNT_LINK} = ?", arrayOf(flag.toString()))
            rows.forEach { (link, accountId) ->
                database.insert(
                    table.name,
                    DatabaseColumnContentValues().apply {
                        put(InstitutionLinkTable.WELNEMEX_ID, link.id.id)
                        put(InstitutionLinkTable.TYPE, link.type.name)
                        put(InstitutionLinkTable.TITLE, link.title)
                        put(InstitutionLinkTable.DESCRIPTION, link.description)
                        put(InstitutionLinkTable.IS_ACCOUNT_LINK, flag)
                        put(InstitutionLinkTable.ACCOUNT_ID, accountId?.id)
                        put(InstitutionLinkTable.UPDATED_AT, updatedAt)
                    },
                )
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Reads only the four link fields; ACCOUNT_ID, IS_ACCOUNT_LINK and UPDATED_AT are not part of
     * InstitutionLink.
     */
    private fun Cursor.asInstitutionLink() = InstitutionLink(
        id = InstitutionLinkId(getString(InstitutionLinkTable.WELNEMEX_ID)),
        type = getString(InstitutionLinkTable.TYPE).toInstitutionLinkType(),
        title = getString(InstitutionLinkTable.TITLE),
        description = getString(InstitutionLinkTable.DESCRIPTION),
    )

    /**
     * A type this version doesn't know (written by a newer one) reads as NOT_RECOGNIZED_BY_CLIENT.
     */
    private fun String.toInstitutionLinkType(): InstitutionLinkType =
        InstitutionLinkType.values().firstOrNull { it.name == this } ?: InstitutionLinkType.NOT_RECOGNIZED_BY_CLIENT

    private companion object {
        const val ACCOUNTS_TABLE = "accounts"
    }
}
