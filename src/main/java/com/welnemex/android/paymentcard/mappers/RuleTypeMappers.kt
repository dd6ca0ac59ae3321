package com.welnemex.android.paymentcard.mappers

import com.welnemex.android.paymentcard.model.RuleType

/**
 * Maps a string value to [com.welnemex.android.paymentcard.model.RuleType]. If the string does not
 * match the options it returns null.
 */
internal fun String.toRuleType(): RuleType? {
    // Matching is case-sensitive, so "block" gives null.
    return when(this) {
        "NOTIFY" -> RuleType.NOTIFY
        "BLOCK" -> RuleType.BLOCK
        "NONE" -> RuleType.NONE
        else -> null
    }
}

/**
 * Maps [com.welnemex.android.paymentcard.model.RuleType] to its network representation defined by
 * the strings below:
 * - BLOCK
 * - NOTIFY
 * - NONE
 */
internal fun RuleType.toNetwork(): String {
    // These must match toRuleType, or a rule written here would read back as null and be dropped.
    return when(this) {
        RuleType.BLOCK -> "BLOCK"
        RuleType.NOTIFY -> "NOTIFY"
        RuleType.NONE -> "NONE"
    }
}
