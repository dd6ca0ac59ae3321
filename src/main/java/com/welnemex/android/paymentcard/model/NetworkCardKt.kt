/*
 * Converts a network card into a domain Card, picking debit or credit by its type string and
 * returning null when the required account link is missing.
 */
package com.welnemex.android.paymentcard.model

import com.welnemex.android.account.model.AccountId

internal fun NetworkCard.toDomain(): Card? {
    // Copied into locals so the null checks below smart-cast inside the branches.
    val accountIds: List<String>? = this.accountIds
    val accountId: String? = this.accountId

    return when {
        // Debit needs at least one account id; a null or empty list gives null.
        type == "Debit" && accountIds?.isNotEmpty() == true -> {
            Card.DebitCard(
                id = CardId(id),
                name = name,
                maskedPan = number,
                canManageTravelNotices = canManageTravelNotices,
                availableCardActions = availableCardActions.toDomain(),
                display = display?.toDomain(),
                accountIds = accountIds.map { AccountId(it) }
            )
        }
        // Credit needs a non-null accountId; any other type, such as "Prepaid", gives null.
        type == "Credit" && accountId != null -> {
            Card.CreditCard(
                id = CardId(id),
                name = name,
                maskedPan = number,
                canManageTravelNotices = canManageTravelNotices,
                availableCardActions = availableCardActions.toDomain(),
                display = display?.toDomain(),
                accountId = AccountId(accountId)
            )
        }
        else -> null
    }
}
