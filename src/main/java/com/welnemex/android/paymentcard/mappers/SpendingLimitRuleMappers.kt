package com.welnemex.android.paymentcard.mappers

import com.welnemex.android.paymentcard.model.CardRuleId
import com.welnemex.android.paymentcard.model.NetworkSpendingLimitRule
import com.welnemex.android.paymentcard.model.SpendingLimitRule

/**
 * Maps a [com.welnemex.android.paymentcard.model.NetworkSpendingLimitRule] class to its domain model
 * representation [com.welnemex.android.paymentcard.model.SpendingLimitRule].
 */
internal fun NetworkSpendingLimitRule.toDomain(): SpendingLimitRule {
    // Unlike CardRule mapping, this never returns null. Amounts are copied unchanged, with no
    // range check.
    return SpendingLimitRule(
        id = CardRuleId(id),
        blockAmount = blockAmount,
        notifyAmount = notifyAmount
    )
}

/**
 * Maps a [com.welnemex.android.paymentcard.model.SpendingLimitRule] class to its network model
 * representation [com.welnemex.android.paymentcard.model.NetworkSpendingLimitRule].
 */
internal fun SpendingLimitRule.toNetwork(): NetworkSpendingLimitRule {
    return NetworkSpendingLimitRule(
        id = id.id,
        blockAmount = blockAmount,
        notifyAmount = notifyAmount
    )
}
