/*
 * Keeps the stored payment cards and their account links, and rebuilds them as Card objects.
 * Writes either replace the whole card list inside one transaction or update one card's columns by
 * id. Each read queries both tables in full, groups the account links by card id and builds the
 * cards in memory, so observers filter in Kotlin rather than in SQL.
 */
package com.welnemex.android.database.paymentcard

import android.database.Cursor
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.paymentcard.model.AvailableCardActions
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardDisplay
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardState
import com.welnemex.android.paymentcard.persistence.PaymentCardDao
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow

/**
 * Cards are rows of the card table; their accounts are rows of the account-to-card table.
 */
class SqlitePaymentCardDao(
    private val databaseManager: AndroidDatabaseManager,
    private val cardTable: CardTable,
    private val accountToCardTable: AccountToCardTable,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) : PaymentCardDao {
    private val database: AndroidDatabase get() = databaseManager.database

    override fun observeCards(): Flow<List<Card>> = observe { readCards() }

    /**
     * Reads every card and filters in memory, so the cost follows the total number of stored
     * cards.
     */
    override fun observeAccountCards(accountId: AccountId): Flow<List<Card>> =
        observe { readCards().filter { accountId in it.accountIds() } }

    /**
     * Null when no stored card has this id, including a card whose row toCard turned into null.
     */
    override fun observeCard(cardId: CardId): Flow<Card?> = observe { readCards().firstOrNull { it.id == cardId } }

    /**
     * keepStoredDisplay decides what an incoming card without display values gets. Example: stored
     * card A has friendlyStatus Active and incoming A has display null; with true, A is written
     * with the Active display, with false its display columns are left out.
     */
    override fun replaceCards(cards: List<Card>, keepStoredDisplay: Boolean) {
        // Local copy so begin, every write and end all use the same database object.
        val database = database
        try {
            database.beginTransaction()
            // Must run before the deletes below, which remove the displays it saves; rows that
            // toCard drops contribute no display.
            val stored = readCards().associate { it.id to it.display }
            // Both tables are emptied, so cards missing from the new list lose their rows and
            // account links.
            database.delete(cardTable.name, null, null)
            database.delete(accountToCardTable.name, null, null)
            cards.forEach { card ->
                val display = card.display ?: stored[card.id].takeIf { keepStoredDisplay }
                database.insert(cardTable.name, card.toDatabase(display))
                card.accountIds().forEach { accountId ->
                    database.insert(accountToCardTable.name, DatabaseColumnContentValues().apply {
                        put(AccountToCardTable.CARD_ID, card.id.id)
                        put(AccountToCardTable.ACCOUNT_ID, accountId.id)
                    })
                }
            }
            // Skipped when any read or insert throws, so endTransaction in finally closes a
            // transaction that was never marked successful.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Changes only the display columns and updatedAt; an id with no row matches nothing and
     * changes nothing.
     */
    override fun updateDisplay(cardId: CardId, display: CardDisplay) =
        update(cardId) { putDisplay(display) }

    override fun updateAvailableCardActions(cardId: CardId, availableCardActions: AvailableCardActions) =
        update(cardId) { putActions(availableCardActions) }

    /**
     * updatedAt is put after the block, so every partial update refreshes it.
     */
    private fun update(cardId: CardId, values: DatabaseColumnContentValues.() -> Unit) {
        database.update(
            cardTable.name,
            DatabaseColumnContentValues().apply(values).apply { put(CardTable.UPDATED_AT, currentTimeProvider.currentTime()) },
            "${CardTable.WELNEMEX_ID} = ?",
            arrayOf(cardId.id),
        )
    }

    /** Every write changes the card table, so its changes cover the account rows too. */
    private fun <T> observe(read: () -> T): Flow<T> = cardTable.flowingRead(read)

    /**
     * Example: link rows (c1, a1), (c1, a2), (c2, a3) group to c1 -> [a1, a2] and c2 -> [a3]. A
     * card row with no links gets an empty list, which toCard rejects and filterNotNull drops.
     */
    private fun readCards(): List<Card> {
        val accounts = database.query(accountToCardTable.name, accountToCardTable.columns, null, null, null, null, null)
            .mapRows { getString(AccountToCardTable.CARD_ID) to AccountId(getString(AccountToCardTable.ACCOUNT_ID)) }
            .groupBy({ it.first }, { it.second })
        return database.query(cardTable.name, cardTable.columns, null, null, null, null, null)
            .mapRows { toCard(accounts[getString(CardTable.WELNEMEX_ID)].orEmpty()) }
            .filterNotNull()
    }

    /**
     * Used both when writing links and when filtering by account, so a credit card counts as
     * linked to exactly its one account.
     */
    private fun Card.accountIds(): List<AccountId> = when (this) {
        is Card.DebitCard -> accountIds
        is Card.CreditCard -> listOf(accountId)
    }

    private fun Card.toDatabase(display: CardDisplay?) = DatabaseColumnContentValues().apply {
        put(CardTable.WELNEMEX_ID, id.id)
        // Only debit cards are written as Debit; toCard reads every other type text as a credit
        // card.
        put(CardTable.TYPE, if (this@toDatabase is Card.DebitCard) DEBIT else CREDIT)
        put(CardTable.NAME, name)
        put(CardTable.MASKED_PAN, maskedPan)
        put(CardTable.CAN_MANAGE_TRAVEL_NOTICES, canManageTravelNotices.toInt())
        putActions(availableCardActions)
        // With no display, the display columns are not part of the inserted values.
        if (display != null) putDisplay(display)
        put(CardTable.UPDATED_AT, currentTimeProvider.currentTime())
    }

    private fun DatabaseColumnContentValues.putActions(actions: AvailableCardActions) {
        put(CardTable.CAN_REPORT_LOST_STOLEN, actions.canReportLostStolen.toInt())
        put(CardTable.CAN_REORDER, actions.canReorder.toInt())
        put(CardTable.CAN_ACTIVATE_NEW, actions.canActivateNew.toInt())
        put(CardTable.CAN_MANAGE_ALERTS_AND_PROTECTIONS, actions.canManageAlertsAndProtections.toInt())
    }

    /**
     * Shared by the insert and updateDisplay; cardStateCategory goes in by enum name, which toCard
     * reads back with CardState.valueOf.
     */
    private fun DatabaseColumnContentValues.putDisplay(display: CardDisplay) {
        put(CardTable.SHOULD_DISPLAY_TOGGLE, display.shouldDisplayToggle.toInt())
        put(CardTable.IS_CARD_TOGGLE_ACTIVE, display.isCardToggleActive.toInt())
        put(CardTable.CARD_STATE_CATEGORY, display.cardStateCategory.name)
        put(CardTable.FRIENDLY_STATUS, display.friendlyStatus)
        put(CardTable.SUPPORT_MESSAGE, display.supportMessage)
    }

    /** A debit card needs an account and a credit card exactly one; other rows give null. */
    private fun Cursor.toCard(accountIds: List<AccountId>): Card? {
        val id = CardId(getString(CardTable.WELNEMEX_ID))
        val actions = AvailableCardActions(
            canReportLostStolen = flag(CardTable.CAN_REPORT_LOST_STOLEN),
            canReorder = flag(CardTable.CAN_REORDER),
            canActivateNew = flag(CardTable.CAN_ACTIVATE_NEW),
            canManageAlertsAndProtections = flag(CardTable.CAN_MANAGE_ALERTS_AND_PROTECTIONS),
        )
        // friendlyStatus is the marker for display values: null gives a null display, and the
        // other display columns are then not read.
        val display = getNullableString(CardTable.FRIENDLY_STATUS)?.let { friendlyStatus ->
            CardDisplay(
                shouldDisplayToggle = flag(CardTable.SHOULD_DISPLAY_TOGGLE),
                isCardToggleActive = flag(CardTable.IS_CARD_TOGGLE_ACTIVE),
                cardStateCategory = CardState.valueOf(getString(CardTable.CARD_STATE_CATEGORY)),
                friendlyStatus = friendlyStatus,
                supportMessage = getNullableString(CardTable.SUPPORT_MESSAGE),
            )
        }
        val name = getString(CardTable.NAME)
        val maskedPan = getString(CardTable.MASKED_PAN)
        val canManageTravelNotices = flag(CardTable.CAN_MANAGE_TRAVEL_NOTICES)
        // Example: a Credit row linked to a1 and a2 falls to the else branch, singleOrNull gives
        // null, and that card vanishes from every observer.
        return when (getString(CardTable.TYPE)) {
            DEBIT -> accountIds.takeIf { it.isNotEmpty() }?.let {
                Card.DebitCard(id, name, maskedPan, canManageTravelNotices, actions, display, it)
            }
            else -> accountIds.singleOrNull()?.let {
                Card.CreditCard(id, name, maskedPan, canManageTravelNotices, actions, display, it)
            }
        }
    }

    /**
     * Only exactly 1 reads as true; getColumnIndexOrThrow throws if the column is not in the
     * cursor, which readCards avoids by projecting every card column.
     */
    private fun Cursor.flag(column: DatabaseColumn): Boolean = getLong(getColumnIndexOrThrow(column.columnName)) == 1L

    private fun Boolean.toInt(): Int = if (this) 1 else 0

    private companion object {
        const val DEBIT = "Debit"
        const val CREDIT = "Credit"
    }
}
