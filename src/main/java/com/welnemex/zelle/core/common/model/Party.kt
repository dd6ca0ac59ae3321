package com.welnemex.zelle.core.common.model

import com.welnemex.zelle.core.token.model.Token

/**
 * One side of a payment or request. [accountId] is known only for the signed-in user's own side.
 */
data class Party(
    val firstName: String,
    val lastName: String,
    val token: Token?,
    val accountId: AccountId?,
)
