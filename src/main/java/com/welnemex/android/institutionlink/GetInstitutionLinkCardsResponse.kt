/*
 * Serializable wrapper that holds a list of institution link cards under the cardNumbers property.
 */
package com.welnemex.android.institutionlink

import kotlinx.serialization.Serializable

@Serializable
internal data class GetInstitutionLinkCardsResponse(
    val cardNumbers: List<NetworkInstitutionLinkCard>,
)
