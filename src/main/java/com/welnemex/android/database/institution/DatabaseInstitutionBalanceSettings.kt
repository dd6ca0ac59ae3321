/*
 * Serializable balance setting with label and flags; type defaults to null when omitted.
 */
package com.welnemex.android.database.institution

import kotlinx.serialization.Serializable

@Serializable
data class DatabaseInstitutionBalanceSettings(
    val type: String? = null,
    val label: String,
    val visible: Boolean,
    val primary: Boolean
)
