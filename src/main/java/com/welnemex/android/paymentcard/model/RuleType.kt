/*
 * Rule state, either notify, block or NONE, used by CardRule and AdvancedCardConfiguration.
 */
package com.welnemex.android.paymentcard.model

enum class RuleType {
    NOTIFY,
    BLOCK,
    NONE,
}
