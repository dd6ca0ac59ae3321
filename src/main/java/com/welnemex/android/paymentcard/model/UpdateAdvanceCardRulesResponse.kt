/*
 * Serializable response body holding updated advanced card rules plus optional update failures.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateAdvanceCardRulesResponse(
    val data: NetworkAdvancedCardRules,
    val failures: NetworkUpdateCardRulesFailures? = null
)
