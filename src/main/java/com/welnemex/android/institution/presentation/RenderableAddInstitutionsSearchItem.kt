/*
 * Holds an institution's name, id and icon URL for one search result.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.institution.model.InstitutionId

data class RenderableAddInstitutionsSearchItem(
    val name: String,
    val id: InstitutionId,
    val iconURL: String,
)
