/*
 * An institution's id and display name, as search results carry them.
 */
package com.welnemex.android.institution.model

data class Institution(
    val id: InstitutionId,
    val name: String,
)
