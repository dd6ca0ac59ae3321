/*
 * Serializable JSON shape of one stored static link, type as integer.
 */
package com.welnemex.android.database.institutionlinks

import kotlinx.serialization.Serializable

@Serializable
data class InstitutionStaticLinkDatabaseModel(val type: Int, val label: String, val url: String)
