package com.welnemex.android.institutionlink.model

import com.welnemex.android.account.model.AccountId

/**
 * A card the user can open a card link for, with the account it belongs to.
 */
data class InstitutionLinkCard(
    val accountId: AccountId,
    val cardNumber: String,
)
