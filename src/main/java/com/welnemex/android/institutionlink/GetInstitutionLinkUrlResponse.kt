/*
 * Serializable wrapper that holds a single url string, decoded with kotlinx.serialization.
 */
package com.welnemex.android.institutionlink

import kotlinx.serialization.Serializable

@Serializable
internal data class GetInstitutionLinkUrlResponse(
    val url: String,
)
