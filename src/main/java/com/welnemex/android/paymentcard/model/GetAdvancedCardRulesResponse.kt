/*
 * A serializable wrapper whose data field holds the network advanced card rules.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
internal data class GetAdvancedCardRulesResponse(
    val data: List<NetworkAdvancedCardRules>
)
