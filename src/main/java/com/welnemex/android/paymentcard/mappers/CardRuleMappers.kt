package com.welnemex.android.paymentcard.mappers

import com.welnemex.android.paymentcard.model.CardRule
import com.welnemex.android.paymentcard.model.CardRuleId
import com.welnemex.android.paymentcard.model.NetworkCardRule

/**
 * Maps a [com.welnemex.android.paymentcard.model.NetworkCardRule] class to its domain model
 * representation [com.welnemex.android.paymentcard.model.CardRule].
 */
internal fun NetworkCardRule.toDomain(): CardRule? {
    // The elvis return exits the whole function, so a rule whose state is not NOTIFY, BLOCK or
    // NONE yields null instead of a CardRule.
    return CardRule(
        id = CardRuleId(id),
        description = description,
        name = name,
        state = state.toRuleType() ?: return null
    )
}

/**
 * Maps an [com.welnemex.android.paymentcard.model.CardRule] class to its network model
 * representation [com.welnemex.android.paymentcard.model.NetworkCardRule].
 */
internal fun CardRule.toNetwork(): NetworkCardRule {
    return NetworkCardRule(
        id = id.id,
        description = description,
        name = name,
        state = state.toNetwork()
    )
}
