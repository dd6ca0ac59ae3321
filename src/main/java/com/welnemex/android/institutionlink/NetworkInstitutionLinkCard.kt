/*
 * Serializable pair of an account id and a card number, both kept as strings.
 */
package com.welnemex.android.institutionlink

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkInstitutionLinkCard(
    val accountId: String,
    val cardNumber: String,
)
