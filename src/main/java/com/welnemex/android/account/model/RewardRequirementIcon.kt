/*
 * Icons a reward requirement row can show; an unset icon is null.
 */
package com.welnemex.android.account.model

enum class RewardRequirementIcon {
    CARD,
    DEPOSIT,
    LOGIN,
    RECEIPT,
}
